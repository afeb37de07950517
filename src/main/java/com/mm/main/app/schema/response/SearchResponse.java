/*
 * Holds one page of Style search results together with paging counters, Aggregations and a Mapper,
 * each read and written directly by its accessor. Because the class is Serializable, Java
 * serialization of an instance also needs the held Style, Aggregations and Mapper objects to be
 * serializable.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.Mapper;
import com.mm.main.app.schema.Style;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * SearchResponse
 */
public class SearchResponse implements Serializable {

	/**
	 * Hits and HitsTotal are separate fields. Neither is computed from the other or from the size
	 * of PageData.
	 */
	private Integer Hits;
	private Integer HitsTotal;
	private Integer PageCurrent;
	private Integer PageSize;
	private Integer PageTotal;
	/**
	 * Starts as an empty list, so getPageData returns a list until setPageData replaces it,
	 * possibly with null.
	 */
	private List<Style> PageData = new ArrayList<Style>();
	/**
	 * These fields share their types' names. Java resolves the type in declarations and the field
	 * in expressions.
	 */
	private Aggregations Aggregations;
	private Mapper Mapper;

	public Integer getPageSize() {
		return PageSize;
	}

	public void setPageSize(Integer pageSize) {
		PageSize = pageSize;
	}



	/**
	 * Hits
	 * @return Hits
	 */
	public Integer getHits() {
		return Hits;
	}

	public void setHits(Integer hits) {
		Hits = hits;
	}

	/**
	 * HitsTotal
	 * @return HitsTotal
	 */
	public Integer getHitsTotal() {
		return HitsTotal;
	}

	public void setHitsTotal(Integer hitsTotal) {
		HitsTotal = hitsTotal;
	}

	/**
	 * PageCurrent
	 * @return PageCurrent
	 */
	public Integer getPageCurrent() {
		return PageCurrent;
	}

	public void setPageCurrent(Integer pageCurrent) {
		PageCurrent = pageCurrent;
	}

	/**
	 * PageData
	 * @return PageData
	 */
	public List<Style> getPageData() {
		return PageData;
	}

	public void setPageData(List<Style> pageData) {
		PageData = pageData;
	}

	/**
	 * Aggregations
	 * @return Aggregations
	 */
	public Aggregations getAggregations() {
		return Aggregations;
	}

	public void setAggregations(Aggregations aggregations) {
		Aggregations = aggregations;
	}

	public Integer getPageTotal() {
		return PageTotal;
	}

	public void setPageTotal(Integer pageTotal) {
		PageTotal = pageTotal;
	}

	/**
	 * Mapper
	 * @return Mapper
	 */
	public Mapper getMapper() {
		return Mapper;
	}

	public void setMapper(Mapper mapper) {
		Mapper = mapper;
	}

}
