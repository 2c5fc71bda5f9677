/*
 * An id and name pair whose equality checks the type and the id only; null is never equal.
 */
package com.telbevio.sdk;

public class IdNameEntry extends NamedItem {
	public IdNameEntry(int id, String n) {
		this.id = id;
		this.name = n;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof IdNameEntry && this.id == ((IdNameEntry)obj).id;
	}
}
