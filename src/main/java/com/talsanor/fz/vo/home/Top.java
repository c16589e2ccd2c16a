/*
 * Holds one PhotoWall63 in photo and a list of PhotoWall63 in photos; this class neither takes the
 * single photo from the list nor adds it to the list.
 */
package com.talsanor.fz.vo.home;

import com.talsanor.fz.vo.user63.PhotoWall63;

import java.io.Serializable;
import java.util.List;

public class Top implements Serializable{
	private static final long serialVersionUID = 1L;

	private PhotoWall63 photo;
	
	private List<PhotoWall63> photos;

	public PhotoWall63 getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoWall63 photo) {
		this.photo = photo;
	}

	public List<PhotoWall63> getPhotos() {
		return photos;
	}

	public void setPhotos(List<PhotoWall63> photos) {
		this.photos = photos;
	}
}
