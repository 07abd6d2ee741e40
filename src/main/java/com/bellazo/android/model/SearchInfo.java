/*
 * Resource-backed page of search results: the result list, a shift, a total and a hasMore flag.
 */
package com.bellazo.android.model;

import com.bellazo.android.repository.data.Resource;

import java.util.List;

public final class SearchInfo
		extends AbstractResourceModelObject<Resource<SearchInfo>> {

	/**
	 * Shift and total are boxed, so they read null until set rather than 0.
	 */
	private Integer shift;

	private Integer total;

	private List<ResultInfo> result;

	/**
	 * Primitive, so it reads false until setHasMore is called.
	 */
	private boolean hasMore;

	public List<ResultInfo> getResult() {
		return result;
	}

	public Integer getShift() {
		return shift;
	}

	public Integer getTotal() {
		return total;
	}

	public boolean hasMore() {
		return hasMore;
	}

	public void setHasMore(boolean more) {
		hasMore = more;
	}

	public void setResult(List<ResultInfo> result) {
		this.result = result;
	}

	public void setShift(Integer shift) {
		this.shift = shift;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

}
