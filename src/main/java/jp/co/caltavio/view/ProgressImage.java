/*
 * Contract for a view that loads and shows an image from a URL.
 */
package jp.co.caltavio.view;

public interface ProgressImage {

    void setImageUrl(String url);
}
