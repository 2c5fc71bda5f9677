/*
 * A named item with a rank read from key "t"; both ordering and equality compare id first, then
 * rank.
 */
package com.telbevio.sdk;

import com.google.gson.annotations.SerializedName;

public final class RankedItem extends NamedItem
    implements Comparable
{

    @SerializedName("t")
    int rank;

    @Override
    public final int compareTo(Object o)
    {
        RankedItem nr = (RankedItem)o;

        // A null argument gives -1. Equal ids fall back to rank, so ids 5 and 5 with ranks 2 and 4
        // give -2.
        int nid = -1;

        if (nr != null) {
            nid = id - nr.id;

            if (nid == 0)
            {
                nid = rank - nr.rank;
            }
        }

        return nid;
    }

    public final int getRank()
    {
        return rank;
    }

    public final void setRank(int rank)
    {
        this.rank = rank;
    }

    @Override
    public final boolean equals(Object obj)
    {
        RankedItem item = (RankedItem)obj;

        return item != null && id == item.id && rank == item.rank;
    }
}
