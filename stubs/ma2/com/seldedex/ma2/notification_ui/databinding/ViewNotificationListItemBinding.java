// Stand-in for the Nautilus SDK's generated view binding of view_notification_list_item (as the androidx view-binding generator writes it).
package com.seldedex.ma2.notification_ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.imageview.ShapeableImageView;
import com.seldedex.ma2.notification_ui.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

public final class ViewNotificationListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView imageViewContent;

  @NonNull
  public final TextView textViewMessage;

  @NonNull
  public final TextView textViewSendDatetime;

  private ViewNotificationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView imageViewContent, @NonNull TextView textViewMessage,
      @NonNull TextView textViewSendDatetime) {
    this.rootView = rootView;
    this.imageViewContent = imageViewContent;
    this.textViewMessage = textViewMessage;
    this.textViewSendDatetime = textViewSendDatetime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotificationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotificationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_notification_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotificationListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image_view_content;
      ShapeableImageView imageViewContent = ViewBindings.findChildViewById(rootView, id);
      if (imageViewContent == null) {
        break missingId;
      }

      id = R.id.text_view_message;
      TextView textViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (textViewMessage == null) {
        break missingId;
      }

      id = R.id.text_view_send_datetime;
      TextView textViewSendDatetime = ViewBindings.findChildViewById(rootView, id);
      if (textViewSendDatetime == null) {
        break missingId;
      }

      return new ViewNotificationListItemBinding((LinearLayout) rootView, imageViewContent,
          textViewMessage, textViewSendDatetime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
