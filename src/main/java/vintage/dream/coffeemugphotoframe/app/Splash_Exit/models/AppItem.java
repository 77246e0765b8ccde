/*
 * Holds the data for one listed app: its display name, the link opened on tap and its icon URL,
 * filled from JSON by AppLoader.parseApps.
 */
package vintage.dream.coffeemugphotoframe.app.Splash_Exit.models;

public class AppItem {
	private String name, link, iconUrl;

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

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
