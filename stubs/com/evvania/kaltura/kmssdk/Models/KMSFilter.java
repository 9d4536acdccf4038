// Stand-in for the KMS SDK's list filter (page and page size).
package com.evvania.kaltura.kmssdk.Models;

import java.util.ArrayList;
import java.util.List;

public class KMSFilter {
  private int mPage = 1;

  public void setPage(int page) { mPage = page; }
  public int getPageSize() { return 20; }

  // The stand-in server's page of a full list (pages start at 1).
  public <T> ArrayList<T> slice(List<T> all) {
    int from = Math.min(all.size(), (mPage - 1) * getPageSize());
    return new ArrayList<>(all.subList(from, Math.min(all.size(), from + getPageSize())));
  }
}
