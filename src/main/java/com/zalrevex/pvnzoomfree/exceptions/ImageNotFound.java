/*
 * Checked exception whose message names the missing frame and the numeric image id that was
 * requested.
 */
package com.zalrevex.pvnzoomfree.exceptions;

public class ImageNotFound extends Exception {

	private static final long serialVersionUID = 1L;
	public ImageNotFound(String frameName, int numImage) {
		super("Image is not found "+frameName+" with id = "+String.valueOf(numImage));
	}

}
