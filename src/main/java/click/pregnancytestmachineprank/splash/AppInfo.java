/*
 * Holds one promoted app's name, link, icon location and account link; WelcomeActivity fills it
 * from fetched JSON, and Gson writes and reads it by these field names.
 */
package click.pregnancytestmachineprank.splash;

public class AppInfo {
	String accountLink;
	String name;
	String link;
	String icon;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getAccountLink() {
		return accountLink;
	}
	public void setAccountLink(String accountLink) {
		this.accountLink = accountLink;
	}
}
