// Stand-in for the KMS SDK's entries list response: one page of entries and the full total.
package com.evvania.kaltura.kmssdk.Models.ListResponse;

import com.evvania.kaltura.kmssdk.Models.KMSEntry;

import java.util.ArrayList;

public class KMSEntriesList {
  private ArrayList<KMSEntry> mObjects;
  private int mTotalCount;

  public KMSEntriesList() { this(new ArrayList<>(), 0); }

  public KMSEntriesList(ArrayList<KMSEntry> objects, int totalCount) {
    mObjects = objects;
    mTotalCount = totalCount;
  }

  public void createFromArrayList(ArrayList<KMSEntry> list) {
    mObjects = list;
    mTotalCount = list.size();
  }

  public ArrayList<KMSEntry> getObjects() { return mObjects; }
  public int getTotalCount() { return mTotalCount; }
  public int size() { return mObjects.size(); }
}
