package com.teltalia.photoselector;

/**
 * 相册: its name, how many photos it holds, the newest one as cover, and whether it is the one
 * shown.
 */
public class AlbumModel {

	private String name;
	private int count;
	private String recent;
	private boolean isCheck;

	public AlbumModel() {
	}

	public AlbumModel(String name, int count, String recent) {
		this.name = name;
		this.count = count;
		this.recent = recent;
	}

	public AlbumModel(String name, int count, String recent, boolean isCheck) {
		this(name, count, recent);
		this.isCheck = isCheck;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void increaseCount() {
		count++;
	}

	public String getRecent() {
		return recent;
	}

	public void setRecent(String recent) {
		this.recent = recent;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
}
