/*
 * Holds one photo's local path and whether it is picked. Equality and hashing use only the path,
 * and being Serializable lets it be passed whole as a serializable extra.
 */
package com.teltalia.photoselector;

import java.io.Serializable;

/**
 * 一张照片: its local path and whether it is picked. Two models are equal when their paths are.
 */
public class PhotoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String originalPath;
	private boolean isChecked;

	public PhotoModel() {
	}

	public PhotoModel(String originalPath) {
		this.originalPath = originalPath;
	}

	public PhotoModel(String originalPath, boolean isChecked) {
		this.originalPath = originalPath;
		this.isChecked = isChecked;
	}

	public String getOriginalPath() {
		return originalPath;
	}

	public void setOriginalPath(String originalPath) {
		this.originalPath = originalPath;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PhotoModel)) {
			return false;
		}
		PhotoModel other = (PhotoModel) obj;
		// The picked flag is ignored, so a picked and an unpicked model with the same path are
		// equal, and two null paths are equal too.
		return originalPath == null ? other.originalPath == null : originalPath.equals(other.originalPath);
	}

	@Override
	public int hashCode() {
		// Agrees with equals: the value comes from the path alone, and a null path gives 0.
		return originalPath == null ? 0 : originalPath.hashCode();
	}
}
