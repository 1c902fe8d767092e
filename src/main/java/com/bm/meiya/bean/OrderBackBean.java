/*
 * Groups a UserInfo, a ProjectBean and a CreateOrderBean into one object with plain accessors; any
 * of the three is null until set.
 */
package com.bm.meiya.bean;

public class OrderBackBean {
	private UserInfo users;
	private ProjectBean project;
	private CreateOrderBean orders;
	public UserInfo getUsers() {
		return users;
	}
	public void setUsers(UserInfo users) {
		this.users = users;
	}
	public ProjectBean getProject() {
		return project;
	}
	public void setProject(ProjectBean project) {
		this.project = project;
	}
	public CreateOrderBean getOrders() {
		return orders;
	}
	public void setOrders(CreateOrderBean orders) {
		this.orders = orders;
	}

}
