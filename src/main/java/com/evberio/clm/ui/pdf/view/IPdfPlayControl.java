/*
 * Lets the PDF view toggle its control bars without knowing how they are drawn.
 */
package com.evberio.clm.ui.pdf.view;

/**
 * PDF阅读时标题等控制栏的显示隐藏
 */
public interface IPdfPlayControl {

	void show();

	void hide();

	boolean isShowing();
}
