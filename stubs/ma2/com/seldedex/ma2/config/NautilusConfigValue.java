// Stand-in for the Nautilus SDK (the maker's library, not served by any registry).
package com.seldedex.ma2.config;

import androidx.annotation.Nullable;

/**
 * One config value, read as the type the caller asks for; null when it does not read as that type.
 * (Java, so that Kotlin reads getStringValue() both as a call and as the property stringValue.)
 */
public final class NautilusConfigValue {

    @Nullable
    private final Object value;

    NautilusConfigValue(@Nullable Object value) {
        this.value = value;
    }

    @Nullable
    public Boolean getBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if ("true".equalsIgnoreCase(String.valueOf(value)) || "false".equalsIgnoreCase(String.valueOf(value))) {
            return Boolean.parseBoolean(String.valueOf(value));
        }
        return null;
    }

    @Nullable
    public String getStringValue() {
        return value == null ? null : value.toString();
    }

    @Nullable
    public Integer getIntValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? null : Integer.valueOf(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
