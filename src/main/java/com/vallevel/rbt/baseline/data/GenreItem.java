/*
 * Holds a genre name and id; the one-argument constructor stores id "-1".
 */
package com.vallevel.rbt.baseline.data;

public class GenreItem {

	public String mId="-1";
	public String mName=null;
	

	public GenreItem(String name){
		this("-1", name);
	}
	public GenreItem(String id, String name){
		this.mId=id;
		this.mName=name;
	}

}
