/*
 * Callback contract for selecting a page by position and for a reset.
 */
package com.bralazo.papapa.view;

public interface PageSelectionListener
{
	void onPageSelected(int position);
	void onReset();
}
