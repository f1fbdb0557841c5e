/*
 * Pairs a string id with a display name; both fields are package-visible and set by the
 * constructor.
 */
package com.dorrelia.dorrelia2.Fragment;

class ResolutionEnt {
	String id;
	String name;

	public ResolutionEnt(String id, String name) {
		this.id = id;
		this.name = name;
	}
}
