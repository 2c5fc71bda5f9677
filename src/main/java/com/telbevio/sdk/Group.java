/*
 * A named group of categories that Gson fills from "oi", "on" and "cl". NONE is a placeholder
 * group named "---" holding only Category.NONE, and GroupComparator sorts groups by name.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Comparator;

public class Group
{

    public static final Group NONE;

    static 
    {
        NONE = new Group(0, "---");
        NONE.categories = new StringifiableArrayList<>();
        NONE.categories.add(Category.NONE);
    }

    @SerializedName("oi")
    int code;
    @SerializedName("on")
    String name;
    @SerializedName("cl")
    StringifiableArrayList<Category> categories;

    /**
     * Leaves categories null, so addCategory needs a list set either by NONE's initializer or by
     * Gson from "cl".
     */
    private Group(int li, String ln)
    {
        code = 0;
        this.name = ln;
    }

    public final int getCode()
    {
        return code;
    }

    public final String getName()
    {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made through it alter the group.
     */
    public final StringifiableList<Category> getCategories()
    {
        return categories;
    }

    public final boolean addCategory(Category c)
    {
        return categories.add(c);
    }
	
    @Override
    public String toString() {
        return name;
    }
	
	public final int compareByName(Group g) {
		return this.name.compareTo(g.name);
	}
	
	public static final class GroupComparator implements Comparator {
		
		@Override
		public final int compare(Object o1, Object o2) {
			Group g1 = (Group)o1;
			Group g2 = (Group)o2;
			
			return g1.compareByName(g2);
		}
	}
}
