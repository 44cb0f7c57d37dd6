/*
 * Callback interface that hands a string to its implementer through vw.
 */
package com.rensalia.app;

public  interface LandScape {
	public void vw(String text);
}
