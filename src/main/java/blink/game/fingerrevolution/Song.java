/*
 * Lists the nine songs, each with a display title, a resource file name and its raw resource id
 * from R.raw.
 */
package blink.game.fingerrevolution;

public enum Song {
	BOOM("Boom Boom Dollar", "boom_boom_dollar", R.raw.boom_boom_dollar),
	KUNG("Kung Fu Fighting", "kung_fu_fighting_mbm", R.raw.kung_fu_fighting_mbm),
	SENORITA("Senorita", "senorita_sm", R.raw.senorita_sm),
	THE_WAY("That's the Way I Like It", "thats_the_way_ili", R.raw.thats_the_way_ili),
	COTTON("Cotton Eye Joe", "cotton_eye_joe", R.raw.cotton_eye_joe),
	TUBTHUMPING("Tub Thumping", "tubthumping", R.raw.tubthumping),
	VIDEO("Video Killed the Radio Star", "video_killed_the_radio_star", R.raw.video_killed_the_radio_star),
	PINK("Pink Dinosaur", "pink_dinosaur", R.raw.pink_dinosaur),
	LABAMBA("La Bamba", "la_bamba", R.raw.la_bamba);
	
	/**
	 * Public and non-final; each constant sets all three once through the constructor.
	 */
	public String title = null;
	public String fileName = null;
	public int rawRes = 0;
	
	Song(String title, String fileName, int rawRes) {
		this.title = title;
		this.fileName = fileName;
		this.rawRes = rawRes;
	}
}
