/*
 * Holds one page of a list result together with its paging state. pageNo and pageSize feed the
 * derived row-range and offset getters, while the counts and flags are only stored as callers set
 * them. Several fields, such as orderBy, order, autoCount, prePage and hasPre, have getters but no
 * code here assigns them, so they read their initial values.
 */
package com.evberio.clm.service.protocol;

import java.io.Serializable;
import java.util.List;

public class PageResponse<T> implements Serializable{
  private static final long serialVersionUID = -9089191871548199484L;

  private int pageNo = 1;

  private boolean isFromServer;
  
  private boolean ifRefresh = false;

  private int pageSize = 10;

  private String orderBy = null;

  private String order = null;

  private boolean autoCount = false;

  private int pageCount = 0;

  private int totalCount = 0;

  private List<T> result;

  private boolean isFirst;

  private boolean isLast;

  private boolean hasNext;

  private boolean hasPre;

  private boolean orderBySetted;

  private int prePage;

  private int first;

  private int last;

  private int totalPages;

  public PageResponse() {

  }

  /**
   * Gives the 1-based first row of the current page. Example: pageNo 3 and pageSize 10 give
   * (3-1)*10+1 = 21.
   */
  public int getBeginRowNumByPage() {
    return (getPageNo() - 1) * getPageSize() + 1;
  }

  /**
   * Gives the inclusive last row; the same numbers give 3*10 = 30. The product is computed in int,
   * so very large values wrap around.
   */
  public int getEndRowNumByPage() {
    return getPageNo() * getPageSize();
  }

  public int getFirst() {
    return first;
  }

  public int getLast() {
    return last;
  }

  /**
   * Gives the 0-based start index, one less than getBeginRowNumByPage; pageNo 3 and pageSize 10
   * give 20.
   */
  public int getOffset() {
    return pageSize * (pageNo - 1);
  }

  public String getOrder() {
    return order;
  }

  public String getOrderBy() {
    return orderBy;
  }

  public int getPageCount() {
    return pageCount;
  }

  public int getPageNo() {
    return pageNo;
  }

  public int getPageSize() {
    return pageSize;
  }

  public int getPrePage() {
    return prePage;
  }

  public List<T> getResult() {
    return result;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public int getTotalPages() {
    return totalPages;
  }

  public boolean hasNext() {
    return hasNext;
  }

  public boolean isAutoCount() {
    return autoCount;
  }

  public boolean isFirst() {
    return isFirst;
  }
  
  public boolean isFromServer() {
    return isFromServer;
  }

  public boolean isHasPre() {
    return hasPre;
  }
  
  public boolean isIfRefresh() {
    return ifRefresh;
  }

  public boolean isLast() {
    return isLast;
  }

  public boolean isOrderBySetted() {
    return orderBySetted;
  }

  /**
   * Sets the boolean read by isFirst(), not the int returned by getFirst().
   */
  public void setFirst(boolean isFirst) {
    this.isFirst = isFirst;
  }
  
  public void setFromServer(boolean isFromServer) {
    this.isFromServer = isFromServer;
  }

  public void setHasNext(boolean hasNext) {
    this.hasNext = hasNext;
  }
  
  public void setIfRefresh(boolean ifRefresh) {
    this.ifRefresh = ifRefresh;
  }

  public void setLast(boolean isLast) {
    this.isLast = isLast;
  }

  public void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  /**
   * Zero and negative values are ignored and the previous page, initially 1, is kept, so the row
   * and offset getters never see a page below 1.
   */
  public void setPageNo(int pageNo) {
    if (pageNo > 0) {
      this.pageNo = pageNo;
    }
  }

  /**
   * Non-positive sizes are ignored the same way, keeping the previous size, initially 10.
   */
  public void setPageSize(int pageSize) {
    if (pageSize > 0) {
      this.pageSize = pageSize;
    }
  }

  public void setResult(List<T> result) {
    this.result = result;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setTotalPages(int totalPages) {
    this.totalPages = totalPages;
  }
}
