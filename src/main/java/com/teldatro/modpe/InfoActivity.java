/*
 * Shows a static information screen about a vehicle add-on. onCreate inflates the layout, looks up
 * its text views, and fills each one with HTML markup that Html.fromHtml parses into styled text.
 * All content lives in string literals inside this method, so any change to wording or recipes
 * means editing the markup here. A font loaded from the app's assets is applied to the top header
 * view only. Leaving with back replaces the default exit transition with a push-up animation pair.
 */
package com.teldatro.modpe;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every view reference below is null until onCreate runs, and each is assigned at most once there.
 */
public class InfoActivity extends Activity {
    /**
     * Each id must exist in activity_info. findViewById returns null for an id the inflated layout
     * lacks, and a later setText on that view would then throw NullPointerException.
     */
    private TextView overviewText, overviewMainText, overviewUseText, customUiText,
    topView, bulldozerText, redCarText, tankText, biplaneText, spitfireText, policeCarText, bikeText,
            helicopterText, speedBoatText, hoverboardText;

    private ImageView promoImage;

    /**
     * Loaded once per onCreate and set on topView alone, so every other view keeps the font given
     * by the layout.
     */
    private Typeface typeface;

    /**
     * The superclass call finishes the activity, and the animation pair is set after it.
     * overridePendingTransition only affects a transition that has just been started or finished,
     * so these two calls cannot be swapped.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before any findViewById; otherwise every lookup below returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        promoImage = (ImageView) findViewById(R.id.img_promo2);
        // The path is relative to the app's assets folder, and the font file must be present there
        // for this call to load it.
        typeface = Typeface.createFromAsset(getAssets(), "fonts/Minecraftia.ttf");

        // NON-CRAFTING
        overviewText = (TextView) findViewById(R.id.txt_overview);
        // Holds the tutorial section that overviewText fills near the end of onCreate.
        overviewMainText = (TextView) findViewById(R.id.txt_overview_main);
        overviewUseText = (TextView) findViewById(R.id.txt_overview_use);

        // ALL CRAFTING RECIPIES
        topView = (TextView) findViewById(R.id.topview);
        // The ids txt_1 to txt_10 map in order onto the ten vehicle sections. Renumbering them in
        // the layout changes which section appears in which view.
        bulldozerText = (TextView) findViewById(R.id.txt_1);
        redCarText = (TextView) findViewById(R.id.txt_2);
        tankText = (TextView) findViewById(R.id.txt_3);
        biplaneText = (TextView) findViewById(R.id.txt_4);
        spitfireText = (TextView) findViewById(R.id.txt_5);
        policeCarText = (TextView) findViewById(R.id.txt_6);
        bikeText = (TextView) findViewById(R.id.txt_7);
        helicopterText = (TextView) findViewById(R.id.txt_8);
        speedBoatText = (TextView) findViewById(R.id.txt_9);
        hoverboardText = (TextView) findViewById(R.id.txt_10);

        // Each section follows the same pattern: an h2 title, a descriptive paragraph, then one li
        // per part. Parsed as HTML, the literal \n characters collapse into plain whitespace, so
        // visible breaks between items come from the br tag after each li. Numeric character
        // references and &amp; are resolved into characters by Html.fromHtml.
        bulldozerText.setText(Html.fromHtml("" +
                "<h2>Bulldozer</h2>\n" +
                "<p>The bulldozer is a construction vehicle equipped with a plow which can be used to clear the ground off blocks that are in the way.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Bulldozer (2000) &#8211; 1 bulldozer plow + 1 engine + 1 dandelion yellow + 1 vehicle chassis + 2 cat tracks</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Vehicle Chassis (1004) &#8211; 4 iron ingots + 1 leather + 1 glass pane</li><br/>" +
                "<li>&#9755 Cat Tracks (1011) &#8211; 7 iron ingots + 2 large wheels</li><br/>" +
                "<li>&#9755 Bulldozer Plow (1100) &#8211; 8 iron ingots + 1 dandelion yellow</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "</ul>"));

        // The leading empty string and the + joins are all between literals, so the compiler folds
        // each argument into one constant string before it reaches fromHtml.
        redCarText.setText(Html.fromHtml("" +
                "<h2>Red Car</h2>\n" +
                "<p>Rev the engine and triple the speed in Minecraft with this red hot car.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Red Car (2002) &#8211; 4 large wheels + 1 rose red + 1 vehicle chassis + 1 engine</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "<li>&#9755 Vehicle Chassis (1004) &#8211; 4 iron ingots + 1 leather + 1 glass pane</li><br/>" +
                "</ul>"));

        // Ampersands in the text must stay written as &amp;. A bare & would be read as the start
        // of an entity reference.
        tankText.setText(Html.fromHtml("" +
                "<h2>Tank</h2>\n" +
                "<p>The tank is a literally deadly machine which can be used to fire TNT blocks at your enemies. It&#8217;s slower than the car but much more dangerous and used for offensive attacks where massive destruction is the goal.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Tank (2006) &#8211; 2 cat tracks + 1 engine + 1 cactus green + 1 tank body</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Tank Body (1012) &#8211; 7 iron ingots + 1 wooden trapdoor + 1 redstone</li><br/>" +
                "<li>&#9755 Cat Tracks (1011) &#8211; 7 iron ingots + 2 large wheels</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "</ul>"));

        // The numbers in parentheses are only text inside the markup. Nothing in this class parses
        // or checks them, so they must be kept consistent by hand wherever a part repeats.
        biplaneText.setText(Html.fromHtml("" +
                "<h2>Biplane</h2>\n" +
                "<p>See the world of Minecraft from the sky. Not only will you experience amazing views but you will also gain a lot of time as walking can be a very time-consuming task, as you probably know by now.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Biplane (2001) &#8211; 1 wooden propeller + 1 engine + 2 wooden wings + 1 wooden cockpit + 1 wooden tail</li><br/>" +
                "<li>&#9755 Wooden Propeller (1015) &#8211; 1 iron ingot + 3 sticks</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Wooden Wing (1007) &#8211; 6 wooden planks + 2 sticks</li><br/>" +
                "<li>&#9755 Wooden Tail (1005) &#8211; 4 wooden planks</li><br/>" +
                "<li>&#9755 Wooden Cockpit (1006) &#8211; 2 large wheels + 1 boat</li><br/>" +
                "</ul>"));

        // Shared parts such as Engine and Large Wheel are copied word for word into every section
        // that uses them. A recipe change for a shared part must be made in each copy.
        spitfireText.setText(Html.fromHtml("" +
                "<h2>Spitfire</h2>\n" +
                "<p>Attack your enemies more safely from air. Drop bombs on them or why not fire some arrows. All of this can be achieved by using the Spitfire aircraft. It&#8217;s much faster than the biplane too.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Spitfire (2003) &#8211; 1 metal propeller + 1 engine + 2 metal wings + 1 metal cockpit + 1 metal tail + 1 bomb bay</li><br/>" +
                "<li>&#9755 Metal Propeller (1016) &#8211; 4 iron ingots</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Metal Wing (1010) &#8211; 6 iron ingots + 3 iron bars</li><br/>" +
                "<li>&#9755 Metal Cockpit (1008) &#8211; 1 glass pane + 1 minecart + 2 large wheels</li><br/>" +
                "<li>&#9755 Metal Tail (1009) &#8211; 4 iron ingots</li><br/>" +
                "<li>&#9755 Bomb Bay (1017) &#8211; 7 iron ingots + 1 wooden trapdoor</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "</ul>"));

        // Html.fromHtml turns the anchor into a link span over its text, using only the href value
        // from the tag.
        policeCarText.setText(Html.fromHtml("" +
                "<h2>Police Car</h2>\n" +
                "<p><a href=\"http://mcpedl.com/skins/?s=police&amp;skinorder=date\" target=\"_blank\">Dress as a cop</a>, drive a police car and chase down criminals.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Police Car (2005) &#8211; 4 large wheels + 1 rose red + 1 vehicle chassis + 1 engine</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "<li>&#9755 Vehicle Chassis (1004) &#8211; 4 iron ingots + 1 leather + 1 glass pane</li><br/>" +
                "<li>&#9755 Ink Sac (351)</li><br/>" +
                "</ul>"));

        bikeText.setText(Html.fromHtml("" +
                "<h2>Bike</h2>\n" +
                "<p>The bike is the perfect pedal-driven vehicle for getting around easily. The speed can be gradually increased by tapping the <em>FORWARD </em>button and to slow down or go backwards you can tap the <em>BACKWARD button.</em></p>\n" +
                "<ul>\n" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "<li>&#9755 Bike Frame (1181) &#8211; 3 iron ingots</li><br/>" +
                "<li>&#9755 Bike (2009) &#8211; 2 wheels + 1 bike frame</li><br/>" +
                "</ul>"));

        helicopterText.setText(Html.fromHtml("" +
                "<h2>Helicopter</h2>\n" +
                "<p>The helicopter is armed with one machine gun and a missile launcher. The rotating helicopter blades alongside the amazing sound effects make the experience quite realistic. It is a really powerful airborne fighting vehicle effecient for battles against zombies, creepers and other monsters.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Helicopter (2008) &#8211; 3 cactus green + 1 iron ingot + 1 metal wing + 1 metal tail + 1 engine + 1 metal cockpit</li><br/>" +
                "<li>&#9755 Metal Wing (1010) &#8211; 6 iron ingots + 3 iron bars</li><br/>" +
                "<li>&#9755 Metal Tail (1009) &#8211; 4 iron ingots</li><br/>" +
                "<li>&#9755 Engine (1002) &#8211; 4 flint &amp; steel + 5 iron ingots</li><br/>" +
                "<li>&#9755 Metal Cockpit (1008) &#8211; 1 glass pane + 1 minecart + 2 large wheels</li><br/>" +
                "<li>&#9755 Large Wheel (1003) &#8211; 4 leather + 1 iron ingot</li><br/>" +
                "</ul>"));

        // Unlike the other sections, these items end in \n rather than a br tag. Because HTML
        // parsing treats \n as whitespace, any separation between the two items comes from how the
        // parser renders li on its own.
        speedBoatText.setText(Html.fromHtml("" +
                "<h2>Speed Boat</h2>\n" +
                "<p>This is the boat to use when you aim for speed. It&#8217;s perfect to have parked at your base and use as a getaway boat when the monsters are closing in.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Speed Boat (2011) &#8211; 6 iron ingots + 2 engines</li>\n" +
                "<li>&#9755 Engine (1002) \u2013 4 flint &amp; steel + 5 iron ingots</li>\n" +
                "</ul>"));

        // Two p elements come before the list here. Html.fromHtml puts paragraph spacing between
        // consecutive p blocks.
        hoverboardText.setText(Html.fromHtml("" +
                "<h2>Hoverboard</h2>\n" +
                "<p>It&#8217;s sad we haven&#8217;t managed to invent hoverboards yet. It started back in &#8217;80s with the Back to the Future movies. But the invention never really became a reality which some thought. But hey, it&#8217;s not too late. 10 more years and maybe we&#8217;ll have them!</p>\n" +
                "<p>Anyways, if you enjoy the idea of a hoverboard then you will like this. It&#8217;s similar to a skateboard, except that it is hovering and got no wheels.</p>\n" +
                "<ul>\n" +
                "<li>&#9755 Hoverboard (2016) &#8211; 2 small wheels + 1 iron ingot + 2 redstones</li><br/>" +
                "<li>&#9755 Small Wheels (1018) &#8211; 4 leathers + 1 iron ingot</li><br/>" +
                "</ul>"));

        // This is the only place the loaded typeface is used.
        topView.setTypeface(typeface);

        // CUSTOM UI
        customUiText = (TextView) findViewById(R.id.txt_customui);

        // NON-CRAFTING
        overviewMainText.setText(Html.fromHtml("" +
                "<h1 class=\"post-title\">Vehicle Mod</h1>\n" +
                "<p>The <em>Vehicle Mod</em> is the most advanced vehicles mod for Minecraft Pocket Edition. It adds 21 vehicles to the game. Everything from a fast yellow sports car to a British fighter aircraft which can drop bombs. The vehicle models are breathtaking and the user experience is fantastic.</p>"));
        // The h1 and h2 become enlarged bold spans, which gives the overview its heading levels.
        // The class attribute on the h1 adds no styling, since no stylesheet is applied.
        overviewText.setText(Html.fromHtml("" +
                "<h2>How to use the vehicles?</h2>\n" +
                "<p>All vehicles can be crafted (see crafting recipes further down). Place down the vehicle by tapping with the vehicle item on the ground. Use a fuel can on a vehicle to fill it up.</p>\n" +
                "<p>Press down your finger on the screen (in the air) and then move it over the vehicle. A <em>Ride</em> button will then show up in the bottom center of the screen.</p>\n" +
                "<p>Once you&#8217;ve entered a vehicle use a fuel can (ID: 1001) to fill it up. Then re-enter the vehicle.</p>\n" +
                "<p>Then use the <em>Gas</em> and <em>Brake</em> buttons on the right side of the screen and the normal controllers to drive the vehicle.</p>"));
    }
}
