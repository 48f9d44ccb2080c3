/*
 * One-method callback interface; implementers supply removeView, which takes and returns nothing.
 */
package cn.meldetro.mix;

public interface CompletionListener {
    void removeView();
}
