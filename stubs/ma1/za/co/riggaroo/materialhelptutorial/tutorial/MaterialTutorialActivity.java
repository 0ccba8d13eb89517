// Stands in for za.co.riggaroo.materialhelptutorial.tutorial.MaterialTutorialActivity of
// materialhelptutorial, which no registry serves: a plain pager of the TutorialItems passed under
// "tutorial_items", with skip / next / done buttons; skip and done finish with RESULT_OK.
package za.co.riggaroo.materialhelptutorial.tutorial;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class MaterialTutorialActivity extends Activity {

    public static final String MATERIAL_TUTORIAL_ARG_TUTORIAL_ITEMS = "tutorial_items";

    private ViewPager pager;
    private Button nextButton;
    private List<TutorialItem> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<TutorialItem> passed = getIntent().getParcelableArrayListExtra(MATERIAL_TUTORIAL_ARG_TUTORIAL_ITEMS);
        items = passed != null ? passed : new ArrayList<TutorialItem>();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        // Each page is a plain view built by this stub's adapter, where the library's activity
        // shows a fragment per page.
        pager.setAdapter(new TutorialPagerAdapter());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        Button skipButton = new Button(this);
        skipButton.setText("SKIP");
        skipButton.setOnClickListener(v -> finishTutorial());
        nextButton = new Button(this);
        nextButton.setOnClickListener(v -> {
            if (pager.getCurrentItem() < items.size() - 1) {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            } else {
                finishTutorial();
            }
        });
        buttons.addView(skipButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(nextButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateNextButton();
            }
        });
        updateNextButton();
        setContentView(root);
    }

    private void updateNextButton() {
        nextButton.setText(pager.getCurrentItem() < items.size() - 1 ? "NEXT" : "DONE");
    }

    private void finishTutorial() {
        setResult(RESULT_OK);
        finish();
    }

    private class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TutorialItem item = items.get(position);
            FrameLayout page = new FrameLayout(MaterialTutorialActivity.this);
            page.setBackgroundColor(item.getBackgroundColor());
            if (item.getBackgroundImageRes() != 0) {
                ImageView background = new ImageView(MaterialTutorialActivity.this);
                background.setScaleType(ImageView.ScaleType.CENTER_CROP);
                background.setImageResource(item.getBackgroundImageRes());
                page.addView(background);
            }
            LinearLayout content = new LinearLayout(MaterialTutorialActivity.this);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            if (item.getForegroundImageRes() != 0) {
                ImageView foreground = new ImageView(MaterialTutorialActivity.this);
                foreground.setImageResource(item.getForegroundImageRes());
                content.addView(foreground);
            }
            for (String text : new String[]{item.getTitleText(), item.getSubTitleText()}) {
                TextView textView = new TextView(MaterialTutorialActivity.this);
                textView.setText(text);
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER);
                content.addView(textView);
            }
            page.addView(content);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
