/*
 * Drives the planner's launcher activity under Robolectric and checks how troop counts typed into
 * its nineteen fields are spread over four barracks and two dark barracks. Each test starts a
 * fresh activity with launch(), types into fields() by index, and clicks Clash or a barracks
 * image. It then reads back cell texts, barracks times, background pictures and alpha, and toasts.
 */
package weldaza.clashplanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class mainTest {

	/**
	 * Order matters: fields() walks these containers in this sequence, which fixes the troop index
	 * each test types into.
	 */
	static final int[] CONTAINERS = { R.id.layoutContainer1, R.id.layoutContainer2,
			R.id.layoutContainer3, R.id.layoutContainer4, R.id.layoutContainer5,
			R.id.layoutContainer6, R.id.layoutContainer7 };
	/**
	 * The six barracks images; each is clickable and each shows its own training time as text.
	 */
	static final int[] BARRACKS = { R.id.Barracks1, R.id.Barracks2, R.id.Barracks3,
			R.id.Barracks4, R.id.DarkBarracks1, R.id.DarkBarracks2 };

	main activity;

	/** Starts the activity that the manifest names as the launcher, as Android does. */
	void launch() {
		// Resolving the launcher intent and checking its class name tests the manifest entry as
		// well as the activity; setup() then takes the activity through create, start and resume.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("weldaza.clashplanner");
		assertEquals(main.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(main.class, intent).setup().get();
	}

	/** The 19 troop fields in troop order: 12 elixir, then 7 dark. */
	List<EditText> fields() {
		List<EditText> fields = new ArrayList<>();
		for (int id : CONTAINERS) {
			LinearLayout container = activity.findViewById(id);
			// Only EditText children are collected, so any other child views in a container are
			// skipped and do not shift the indexes.
			for (int i = 0; i < container.getChildCount(); i++) {
				if (container.getChildAt(i) instanceof EditText) {
					fields.add((EditText) container.getChildAt(i));
				}
			}
		}
		return fields;
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	int picture(int id) {
		// Robolectric records the resource a drawable was built from, so comparing it with
		// R.drawable ids tells which barracks picture is showing.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	int alpha(int id) {
		// The tests expect 60 for a faded cell or an off barracks and 255 for a full one.
		return activity.findViewById(id).getBackground().getAlpha();
	}

	@Test
	public void startFillsTheDisplayFromTheFields() {
		launch();
		assertEquals(19, fields().size());
		assertEquals("Total troop space: 0", text(R.id.troopSpaceDisplay));
		for (int id : BARRACKS) {
			assertEquals("0.0m", text(id));
		}
		// An empty troop cell shows no text rather than 0.
		assertEquals("", text(R.id.Barb1));
		assertEquals(R.drawable.barracks, picture(R.id.Barracks1));
		assertEquals(R.drawable.darkbarracks, picture(R.id.DarkBarracks1));
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void clashSpreadsTroopsToTheBarracksThatFinishSoonest() {
		launch();
		List<EditText> fields = fields();
		fields.get(0).setText("10"); // Barb
		fields.get(2).setText("2"); // Giant
		fields.get(9).setText("1"); // Pekka
		fields.get(12).setText("4"); // Minion
		fields.get(15).setText("1"); // Golem
		click(R.id.Clash);

		// Pekka first to barracks 1, a Giant each to 2 and 3, then Barbs where the time is
		// lowest, a tie going to the lower barracks.
		assertEquals("1", text(R.id.Pekka1));
		// Barracks 1 holds only the Pekka, so its Barb cell is blank and faded to alpha 60, while
		// the filled Pekka cell stays at 255.
		assertEquals("", text(R.id.Barb1));
		assertEquals(60, alpha(R.id.Barb1));
		assertEquals(255, alpha(R.id.Pekka1));
		assertEquals("1", text(R.id.Giant2));
		assertEquals("2", text(R.id.Barb2));
		assertEquals("1", text(R.id.Giant3));
		assertEquals("1", text(R.id.Barb3));
		assertEquals("7", text(R.id.Barb4));
		assertEquals("1", text(R.id.Golem1));
		assertEquals("4", text(R.id.Minion2));
		assertEquals("", text(R.id.Minion1));
		// 900 s, 160 s, 140 s, 140 s, 900 s, 180 s; 160 s is 2.67 minutes, cut to 2.6.
		assertEquals("15.0m", text(R.id.Barracks1));
		assertEquals("2.6m", text(R.id.Barracks2));
		assertEquals("2.3m", text(R.id.Barracks3));
		assertEquals("2.3m", text(R.id.Barracks4));
		assertEquals("15.0m", text(R.id.DarkBarracks1));
		assertEquals("3.0m", text(R.id.DarkBarracks2));
		// 83 adds up the space of every troop entered, across all barracks.
		assertEquals("Total troop space: 83", text(R.id.troopSpaceDisplay));
	}

	@Test
	public void barracksClicksCycleNormalBoostedOffAndReplan() {
		launch();
		fields().get(0).setText("10"); // Barb
		fields().get(12).setText("4"); // Minion

		click(R.id.Barracks1); // boosted: 5 Barbs of 5 s each
		assertEquals(R.drawable.barracksboosted, picture(R.id.Barracks1));
		assertEquals("5", text(R.id.Barb1));
		// Five Barbs at 5 s make 25 s, which is 0.42 minutes and shows as 0.4m because the value
		// is cut, not rounded.
		assertEquals("0.4m", text(R.id.Barracks1));
		assertEquals("1", text(R.id.Barb4));

		click(R.id.Barracks1); // off
		assertEquals(R.drawable.barracksoff, picture(R.id.Barracks1));
		assertEquals(60, alpha(R.id.Barracks1));
		assertEquals("", text(R.id.Barb1));
		assertEquals("0.0m", text(R.id.Barracks1));
		// With barracks 1 off, the ten Barbs fall 4, 3, 3 over barracks 2 to 4, with each tie
		// going to the lower barracks.
		assertEquals("4", text(R.id.Barb2));

		click(R.id.Barracks1); // normal again
		assertEquals(R.drawable.barracks, picture(R.id.Barracks1));
		assertEquals(255, alpha(R.id.Barracks1));
		// Back to normal, the ten Barbs split 3, 3, 2, 2, and three Barbs filling 1.0m means 20 s
		// each.
		assertEquals("3", text(R.id.Barb1));
		assertEquals("1.0m", text(R.id.Barracks1));

		assertEquals("1.5m", text(R.id.DarkBarracks2));
		click(R.id.DarkBarracks2); // boosted
		assertEquals(R.drawable.darkbarracksboosted, picture(R.id.DarkBarracks2));
		assertEquals("3", text(R.id.Minion2));
		assertEquals("0.5m", text(R.id.DarkBarracks2));
		click(R.id.DarkBarracks2); // off
		assertEquals(R.drawable.darkbarracksoff, picture(R.id.DarkBarracks2));
		assertEquals(60, alpha(R.id.DarkBarracks2));
		assertEquals("4", text(R.id.Minion1));
		assertEquals("0.0m", text(R.id.DarkBarracks2));
		click(R.id.DarkBarracks2); // normal
		assertEquals(R.drawable.darkbarracks, picture(R.id.DarkBarracks2));
		assertEquals("1.5m", text(R.id.DarkBarracks2));
	}

	@Test
	public void blankFieldKeepsThePreviousPlan() {
		launch();
		fields().get(0).setText("10");
		click(R.id.Clash);
		// Clearing only the last field still fails the whole read, so a blank anywhere stops the
		// plan.
		fields().get(18).setText(""); // Bowler, the last field read
		click(R.id.Clash);
		assertEquals("Blank field", ShadowToast.getTextOfLatestToast());
		assertEquals("3", text(R.id.Barb1));
		assertEquals("1.0m", text(R.id.Barracks1));

		ShadowToast.reset();
		// A barracks click replans too, so it also meets the blank field and leaves the shown time
		// as it was.
		click(R.id.Barracks1);
		assertEquals("Blank field", ShadowToast.getTextOfLatestToast());
		assertEquals("1.0m", text(R.id.Barracks1));
	}

	@Test
	public void everyBarracksOffPutsAllInTheFirstAndStillCountsTroopSpace() {
		launch();
		fields().get(2).setText("3"); // Giant
		fields().get(16).setText("2"); // Witch
		for (int id : BARRACKS) {
			// Starting from normal, two clicks go through boosted to off.
			click(id);
			click(id);
		}
		// With no barracks on, all troops land in the first barracks' cells and every time reads
		// 0.0m.
		assertEquals("3", text(R.id.Giant1));
		assertEquals("2", text(R.id.Witch1));
		for (int id : BARRACKS) {
			assertEquals("0.0m", text(id));
		}
		// Troop space is still summed even though no barracks is training.
		assertEquals("Total troop space: 39", text(R.id.troopSpaceDisplay));
	}
}
