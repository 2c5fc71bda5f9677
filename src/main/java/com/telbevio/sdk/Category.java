/*
 * A code and name pair that Gson fills from "ci" and "cn", with a shared NONE placeholder named
 * "---". CategoryComparator sorts categories by name through compareByName.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public final class Category
{
    public static final Category NONE;

    static 
    { 
        NONE = new Category(0, "---"); 
    }

    @SerializedName("ci")
    int code;
    @SerializedName("cn")
    String name;

    private Category(int ci, String cn)
    {
        code = 0;
        this.name = cn;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getName()
    {
        return name;
    }

    @Override
    public final String toString()
    {
        return name;
    }

	public final int compareByName(Category c) {
		// Case-sensitive lexicographic order from String.compareTo; both names must be non-null.
		return this.name.compareTo(c.name);
	}
	
	public static final class CategoryComparator implements Comparator {
		
		@Override
		public final int compare(Object o1, Object o2) {
			// A raw Comparator, so anything other than a Category throws ClassCastException here.
			Category p1 = (Category)o1;
			Category p2 = (Category)o2;
			
			return p1.compareByName(p2);
		}
	}
	
}
