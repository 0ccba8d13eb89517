package com.lv.imanara.core.module.data;

import java.util.List;
import java.util.Map;

/**
 * What an HTML page's mustache template sees as CO: the keyword map and the list of objects.
 */
public class CO {
    public Map<String, String> keywordMap;
    public List<Object> classList;
}
