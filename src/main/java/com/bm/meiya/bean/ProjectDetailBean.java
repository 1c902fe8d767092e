/*
 * Combines a ProjectBean, its ProjectStoreBean and the favored, star and count strings into one
 * object with plain accessors.
 */
package com.bm.meiya.bean;

/**
 * 项目详情类
 */
public class ProjectDetailBean {
	
	private ProjectBean project;
	private ProjectStoreBean store;
	private String favored;//是否收藏该项目
	private String star;//平均评分
	private String count;//评价数目
	
	public ProjectBean getProject() {
		return project;
	}
	
	public void setProject(ProjectBean project) {
		this.project = project;
	}
	public ProjectStoreBean getStore() {
		return store;
	}
	public void setStore(ProjectStoreBean store) {
		this.store = store;
	}
	public String getFavored() {
		return favored;
	}
	public void setFavored(String favored) {
		this.favored = favored;
	}
	public String getStar() {
		return star;
	}
	public void setStar(String star) {
		this.star = star;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * The nested project and store print through their own toString(), and a null one prints as
	 * "null"; star and count stay as unparsed text.
	 */
	@Override
	public String toString() {
		return "ProjectDetailBean [project=" + project + ", store=" + store + ", favored=" + favored + ", star=" + star
				+ ", count=" + count + "]";
	}
}
