/*
 * Collects keyword pairs and list objects, then renders a JMustache template over them through a
 * CO holder. State builds up across calls until clear empties it.
 */
package com.lv.imanara.core.base.util;

import com.lv.imanara.core.module.data.CO;
import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MustacheConverter {

    private final Map<String, String> keyValueMap = new HashMap<>();
    private final List<Object> convertList = new ArrayList<>();

    public void addKeyword(String key, String value) {
        keyValueMap.put(key, value);
    }

    public void addList(Object list) {
        convertList.add(list);
    }

    public String convert(String body) {
        // 変換テンプレート
        CO co = new CO();
        co.keywordMap = keyValueMap;
        co.classList = convertList;

        LogUtil.e("現在のクラス名:" + getClass());
        LogUtil.e("キークラス名:" + co.getClass());

        LogUtil.e("キークラス名:" + co.keywordMap.getClass());

        Mustache.Compiler compiler = Mustache.compiler();
        Template tmpl = compiler.compile(body);

        // The anonymous object's only field is named CO, so templates reach the data as
        // CO.keywordMap and CO.classList. The holder shares these collections rather than copying
        // them.
        return tmpl.execute(new Object() {
            Object CO = co;
        });
    }

    public void clear() {
        keyValueMap.clear();
        convertList.clear();
    }
}
