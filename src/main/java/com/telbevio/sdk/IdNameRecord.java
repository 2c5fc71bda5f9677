/*
 * Equal only to another IdNameRecord with the same id; names are ignored, and null is never equal.
 */
package com.telbevio.sdk;

public class IdNameRecord extends NamedItem {
	public IdNameRecord(int id, String n) {
		this.id = id;
		this.name = n;
	}
	
	@Override
	public boolean equals(Object obj) {
		return obj instanceof IdNameRecord && this.id == ((IdNameRecord)obj).id;
	}
}
