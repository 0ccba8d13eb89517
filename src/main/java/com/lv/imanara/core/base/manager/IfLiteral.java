package com.lv.imanara.core.base.manager;

/**
 * Keys of Literal.xml that the screens share.
 */
public interface IfLiteral {
}
