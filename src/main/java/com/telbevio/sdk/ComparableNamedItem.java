/*
 * A named item ordered by the difference of ids, so id 7 against id 3 gives 4. A null argument
 * compares as -1, and equality checks ids only.
 */
package com.telbevio.sdk;

public class ComparableNamedItem extends NamedItem implements Comparable {
	
	@Override
	public int compareTo(Object obj) {
		ComparableNamedItem item = (ComparableNamedItem)obj;
		return item != null ? this.id - item.id : -1;
	}
	
	public ComparableNamedItem(int id, String n) {
		this.id = id;
		this.name = n;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && this.id == ((ComparableNamedItem)o).id;
	}
	
}
