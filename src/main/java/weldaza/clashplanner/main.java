/*
 * Plans how to split user-entered troop counts across four elixir barracks and two dark barracks
 * so that their training times stay balanced. Each barracks button cycles through three settings,
 * and every click on it or on the clash button calls updatePlan. updatePlan reads counts from the
 * EditText children of seven layout containers and hands out troops one unit at a time to
 * whichever barracks currently has the least time. It then writes the per-troop counts onto a grid
 * of buttons and each barracks' time in minutes onto its own button. The view fields are assigned
 * in onStart, which then calls updatePlan, so updatePlan depends on onStart having run first.
 */
package weldaza.clashplanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Arrays;

public class main extends Activity {

	LinearLayout linearLayout;
	Button BarracksButton1, BarracksButton2, BarracksButton3, BarracksButton4,
			DarkBarracksButton1, DarkBarracksButton2, ClashButton;

	/**
	 * Each setting cycles 0, 1, 2. At 0 a barracks trains at normal time, at 1 its time is divided
	 * by 4, and at 2 it reports the sentinel 999999999 so it is never chosen.
	 */
	int barracks1Setting = 0, barracks2Setting = 0, barracks3Setting = 0,
			barracks4Setting = 0, darkBarracks1Setting = 0, darkBarracks2Setting = 0;

	/**
	 * Slot indexes follow the order of the EditText fields in the layout containers, and the same
	 * slot order is used by the time and troop-space formulas.
	 */
	int[] Barracks1Troops = new int[12];
	int[] Barracks2Troops = new int[12];
	int[] Barracks3Troops = new int[12];
	int[] Barracks4Troops = new int[12];
	int[] DarkBarracks1Troops = new int[7];
	int[] DarkBarracks2Troops = new int[7];
	double Barracks1Time = 0;
	double Barracks2Time = 0;
	double Barracks3Time = 0;
	double Barracks4Time = 0;
	double DarkBarracks1Time = 0;
	double DarkBarracks2Time = 0;

	/**
	 * Containers 1–4 fill the elixir totals (12 slots) and containers 5–7 fill the dark totals (7
	 * slots). fillIndex carries the write position across containers.
	 */
	int[] totalElixerToTrain = new int[12];
	int[] totalDarkElixerToTrain = new int[7];
	int troopSpace = 0;
	int fillIndex = 0;
	/**
	 * Mostly hands out the kinds with the longest per-unit time first (slots 9 and 8 at 900 s,
	 * then 7 and 10 at 600 s). The short units therefore arrive last and go to whichever barracks
	 * lags.
	 */
	int[] barracksFillOrder = { 9, 8, 7, 10, 5, 11, 6, 4, 2, 3, 1, 0 };
	int[] darkBarracksFillOrder = { 5, 3, 4, 1, 2, 6, 0 };
/**
 * Holds 62 IDs in fixed blocks: 12 for each elixir barracks at offsets 0, 12, 24 and 36, then 7
 * for each dark barracks at offsets 48 and 55. updatePlan reads them by these offsets, so the
 * order must stay aligned with the troop slots.
 */
public static final int[] BUTTONS = {R.id.Barb1, R.id.Archer1, R.id.Giant1, R.id.Goblin1,
	R.id.WallBreaker1, R.id.Balloon1, R.id.Wizard1, R.id.Healer1,
	R.id.Dragon1, R.id.Pekka1, R.id.BabyDragon1, R.id.Miner1,
	R.id.Barb2, R.id.Archer2, R.id.Giant2, R.id.Goblin2,
	R.id.WallBreaker2, R.id.Balloon2, R.id.Wizard2, R.id.Healer2,
	R.id.Dragon2, R.id.Pekka2, R.id.BabyDragon2, R.id.Miner2,
	R.id.Barb3, R.id.Archer3, R.id.Giant3, R.id.Goblin3,
	R.id.WallBreaker3, R.id.Balloon3, R.id.Wizard3, R.id.Healer3,
	R.id.Dragon3, R.id.Pekka3, R.id.BabyDragon3, R.id.Miner3,
	R.id.Barb4, R.id.Archer4, R.id.Giant4, R.id.Goblin4,
	R.id.WallBreaker4, R.id.Balloon4, R.id.Wizard4, R.id.Healer4,
	R.id.Dragon4, R.id.Pekka4, R.id.BabyDragon4, R.id.Miner4,
	R.id.Minion1, R.id.HogRider1, R.id.Valkyrie1, R.id.Golem1,
	R.id.Witch1, R.id.LavaHound1, R.id.Bowler1,
	R.id.Minion2, R.id.HogRider2, R.id.Valkyrie2, R.id.Golem2,
	R.id.Witch2, R.id.LavaHound2, R.id.Bowler2};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        // Keeps the soft keyboard closed when the screen opens, even though the layout holds
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Requests a banner ad for the adView in the layout.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}

	/**
	 * Recomputes the plan from the current field values and settings.
	 */
	class clash implements View.OnClickListener {
		public void onClick(View v) {
			updatePlan();
		}
	}

	/**
	 * One listener class serves all six barracks buttons by comparing view identity. The final
	 * else branch treats any view that is not one of the first five as DarkBarracksButton2.
	 */
	class BarracksButton implements View.OnClickListener {
		public void onClick(View v) {

			if (v == BarracksButton1) {
				// The post-increment passes the old setting to the image update while advancing
				// the field, and a value of 3 wraps back to 0. For example, old 0 shows the
				// boosted image and leaves the setting at 1, which is the quartered time.
				updateBarrackButtonImage((Button) v, barracks1Setting++);
				if (barracks1Setting > 2) {
					barracks1Setting = 0;
				}
			} else if (v == BarracksButton2) {
				updateBarrackButtonImage((Button) v, barracks2Setting++);
				if (barracks2Setting > 2) {
					barracks2Setting = 0;
				}
			} else if (v == BarracksButton3) {
				updateBarrackButtonImage((Button) v, barracks3Setting++);
				if (barracks3Setting > 2) {
					barracks3Setting = 0;
				}
			} else if (v == BarracksButton4) {
				updateBarrackButtonImage((Button) v, barracks4Setting++);
				if (barracks4Setting > 2) {
					barracks4Setting = 0;
				}
			} else if (v == DarkBarracksButton1) {
				updateDarkBarrackButtonImage(DarkBarracksButton1,
						darkBarracks1Setting++);
				if (darkBarracks1Setting > 2) {
					darkBarracks1Setting = 0;
				}
			} else {
				updateDarkBarrackButtonImage(DarkBarracksButton2,
						darkBarracks2Setting++);
				if (darkBarracks2Setting > 2) {
					darkBarracks2Setting = 0;
				}
			}
			// Re-running the plan makes the barracks times and troop split reflect the setting
			// just chosen.
			updatePlan();
		}
	}


	@Override
	public void onStart() {
		super.onStart();

		// The views are looked up on every start rather than in onCreate, and each button gets a
		// new listener instance. The updatePlan call at the end relies on these fields being set.
		BarracksButton1 = findViewById(R.id.Barracks1);
		BarracksButton2 = findViewById(R.id.Barracks2);
		BarracksButton3 = findViewById(R.id.Barracks3);
		BarracksButton4 = findViewById(R.id.Barracks4);
		DarkBarracksButton1 = findViewById(R.id.DarkBarracks1);
		DarkBarracksButton2 = findViewById(R.id.DarkBarracks2);

		ClashButton = findViewById(R.id.Clash);
		ClashButton.setOnClickListener(new clash());
	
		BarracksButton1.setOnClickListener(new BarracksButton());
		BarracksButton2.setOnClickListener(new BarracksButton());
		BarracksButton3.setOnClickListener(new BarracksButton());
		BarracksButton4.setOnClickListener(new BarracksButton());
		DarkBarracksButton1.setOnClickListener(new BarracksButton());
		DarkBarracksButton2.setOnClickListener(new BarracksButton());

		updatePlan();
	}

	/**
	 * Shows the image for the setting being entered. Old 0 shows boosted (new setting 1), old 1
	 * shows off and dimmed (new setting 2), and old 2 shows normal (new setting 0).
	 */
	public void updateBarrackButtonImage(Button button, int previousSetting) {
		if (previousSetting == 0) {
			button.setBackgroundResource(R.drawable.barracksboosted);
			setAlphaFull(button);
		} else if (previousSetting == 1) {
			button.setBackgroundResource(R.drawable.barracksoff);
			setAlphaLow(button);
		} else {
			button.setBackgroundResource(R.drawable.barracks);
			setAlphaFull(button);
		}
	}

	public void updateDarkBarrackButtonImage(Button button, int previousSetting) {
		if (previousSetting == 0) {
			button.setBackgroundResource(R.drawable.darkbarracksboosted);
			setAlphaFull(button);
		} else if (previousSetting == 1) {
			button.setBackgroundResource(R.drawable.darkbarracksoff);
			setAlphaLow(button);
		} else {
			button.setBackgroundResource(R.drawable.darkbarracks);
			setAlphaFull(button);
		}
	}

	/**
	 * An alpha of 60 out of 255 dims the background to mark an off barracks or an empty troop
	 * slot.
	 */
	public void setAlphaLow(Button button) {
		button.getBackground().setAlpha(60);
	}

	public void setAlphaFull(Button button) {
		button.getBackground().setAlpha(255);
	}

	/**
	 * Performs the whole recomputation on each call: read totals, distribute units greedily,
	 * recompute final times, then refresh the troop grid and the time labels.
	 */
	public void updatePlan() {
		// The distribution only adds to these arrays, so leftovers from the previous plan must be
		// cleared first.
		Arrays.fill(Barracks1Troops, 0);
		Arrays.fill(Barracks2Troops, 0);
		Arrays.fill(Barracks3Troops, 0);
		Arrays.fill(Barracks4Troops, 0);
		Arrays.fill(DarkBarracks1Troops, 0);
		Arrays.fill(DarkBarracks2Troops, 0);
		Arrays.fill(totalElixerToTrain, 0);
		Arrays.fill(totalDarkElixerToTrain, 0);

		fillIndex = 0;

		// Each EditText child fills the next slot in on-screen order. A blank field shows a toast
		// and returns before any distribution, so the troop grid and time labels keep their
		// previous text. Containers 1–4 together must hold at most 12 EditText children.
		linearLayout = findViewById(R.id.layoutContainer1);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalElixerToTrain[fillIndex++] = Integer.parseInt(((EditText) linearLayout
							.getChildAt(i)).getText().toString());
				}
			}
		}

		linearLayout = findViewById(R.id.layoutContainer2);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalElixerToTrain[fillIndex++] = Integer.parseInt(((EditText) linearLayout
							.getChildAt(i)).getText().toString());
				}
			}
		}

		linearLayout = findViewById(R.id.layoutContainer3);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalElixerToTrain[fillIndex++] = Integer.parseInt(((EditText) linearLayout
							.getChildAt(i)).getText().toString());
				}
			}
		}

		linearLayout = findViewById(R.id.layoutContainer4);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalElixerToTrain[fillIndex++] = Integer.parseInt(((EditText) linearLayout
							.getChildAt(i)).getText().toString());
				}
			}
		}

		// Restarts the write position for the 7-slot dark totals, which containers 5–7 fill in
		// order.
		fillIndex = 0;
		linearLayout = findViewById(R.id.layoutContainer5);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalDarkElixerToTrain[fillIndex++] = Integer
							.parseInt(((EditText) linearLayout.getChildAt(i))
									.getText().toString());
				}
			}
		}

		linearLayout = findViewById(R.id.layoutContainer6);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalDarkElixerToTrain[fillIndex++] = Integer
							.parseInt(((EditText) linearLayout.getChildAt(i))
									.getText().toString());
				}
			}
		}

		linearLayout = findViewById(R.id.layoutContainer7);
		for (int i = 0; i < linearLayout.getChildCount(); i++) {
			if (linearLayout.getChildAt(i) instanceof EditText) {
				if (((EditText) linearLayout.getChildAt(i)).getText()
						.toString().equals("")) {
					quickToast("Blank field");
					return;
				} else {
					totalDarkElixerToTrain[fillIndex++] = Integer
							.parseInt(((EditText) linearLayout.getChildAt(i))
									.getText().toString());
				}
			}
		}

		fillIndex = 0;
		
		// distribute elixir troops to the barracks with the least training time
		for (int j = 0; j < 12; j++) {
			// Each unit is placed separately: the four times are recomputed from the current
			// counts and the unit goes to the smallest. For example, with all barracks normal and
			// empty, the first 900 s unit goes to barracks 1 on the tie, and the second goes to
			// barracks 2.
			for (int i = 0; i < totalElixerToTrain[barracksFillOrder[j]]; i++) {
				Barracks1Time = updateBarrackTime(Barracks1Troops,barracks1Setting);
				Barracks2Time = updateBarrackTime(Barracks2Troops,barracks2Setting);
				Barracks3Time = updateBarrackTime(Barracks3Troops,barracks3Setting);
				Barracks4Time = updateBarrackTime(Barracks4Troops,barracks4Setting);

				double tempArray[] = { Barracks1Time, Barracks2Time,
						Barracks3Time, Barracks4Time };
				// If all four barracks are off, every time equals the sentinel, so minIndex
				// returns 0 and barracks 1 receives every unit.
				int minIndex = minIndex(tempArray);

				switch (minIndex) {
				case 0:
					Barracks1Troops[barracksFillOrder[j]] += 1;
					break;
				case 1:
					Barracks2Troops[barracksFillOrder[j]] += 1;
					break;
				case 2:
					Barracks3Troops[barracksFillOrder[j]] += 1;
					break;
				case 3:
					Barracks4Troops[barracksFillOrder[j]] += 1;
					break;

				}
			}

		}
		
		// Applies the same greedy placement to the two dark barracks using the dark fill order and
		// time formula.
		for (int j = 0; j < 7; j++) {
			for (int i = 0; i < totalDarkElixerToTrain[darkBarracksFillOrder[j]]; i++) {
				DarkBarracks1Time = updateDarkBarrackTime(DarkBarracks1Troops,darkBarracks1Setting);
				DarkBarracks2Time = updateDarkBarrackTime(DarkBarracks2Troops,darkBarracks2Setting);

				double tempArray[] = { DarkBarracks1Time, DarkBarracks2Time };
				int minIndex = minIndex(tempArray);

				switch (minIndex) {
				case 0:
					DarkBarracks1Troops[darkBarracksFillOrder[j]] += 1;
					break;
				case 1:
					DarkBarracks2Troops[darkBarracksFillOrder[j]] += 1;
					break;

				}
			}
		}
		
		// final total troop time and troop space
		Barracks1Time = updateBarrackTime(Barracks1Troops, barracks1Setting);
		Barracks2Time = updateBarrackTime(Barracks2Troops, barracks2Setting);
		Barracks3Time = updateBarrackTime(Barracks3Troops, barracks3Setting);
		Barracks4Time = updateBarrackTime(Barracks4Troops, barracks4Setting);
		DarkBarracks1Time = updateDarkBarrackTime(DarkBarracks1Troops,
				darkBarracks1Setting);
		DarkBarracks2Time = updateDarkBarrackTime(DarkBarracks2Troops,
				darkBarracks2Setting);

		// Troop space comes from the entered totals, not from the per-barracks split, so switching
		// barracks off does not change it.
		troopSpace = calcTroopSpace();
		TextView troopspacetv = findViewById(R.id.troopSpaceDisplay);
		troopspacetv.setText("Total troop space: " + troopSpace);

		// print new troop buttons
		for (int i = 0; i < 12; i++) {
			Button temp = findViewById(BUTTONS[i]);
			if (Barracks1Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(Barracks1Troops[i]));
			}
		}

		for (int i = 0; i < 12; i++) {
			Button temp = findViewById(BUTTONS[i+12]);
			if (Barracks2Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(Barracks2Troops[i]));
			}
		}

		for (int i = 0; i < 12; i++) {
			Button temp = findViewById(BUTTONS[i+24]);
			if (Barracks3Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(Barracks3Troops[i]));
			}
		}

		for (int i = 0; i < 12; i++) {
			Button temp = findViewById(BUTTONS[i+36]);
			if (Barracks4Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(Barracks4Troops[i]));
			}
		}

		for (int i = 0; i < 7; i++) {
			Button temp = findViewById(BUTTONS[i+48]);
			if (DarkBarracks1Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(DarkBarracks1Troops[i]));
			}
		}

		for (int i = 0; i < 7; i++) {
			Button temp = findViewById(BUTTONS[i+55]);
			if (DarkBarracks2Troops[i] == 0) {
				setButtonTextAndLowAlpha(temp, "");
			} else {
				setButtonTextAndFullAlpha(temp, String.valueOf(DarkBarracks2Troops[i]));
			}
		}

		// An off barracks displays 0. Otherwise seconds become minutes truncated to one decimal:
		// 1000 s gives floor(166.67) = 166, then 16.6m, and 1350 s gives 22.5m.
		Barracks1Time = Barracks1Time >= 999999999 ? 0 : Math
				.floor(Barracks1Time / 6) / 10.0;
		Barracks2Time = Barracks2Time >= 999999999 ? 0 : Math
				.floor(Barracks2Time / 6) / 10.0;
		Barracks3Time = Barracks3Time >= 999999999 ? 0 : Math
				.floor(Barracks3Time / 6) / 10.0;
		Barracks4Time = Barracks4Time >= 999999999 ? 0 : Math
				.floor(Barracks4Time / 6) / 10.0;
		DarkBarracks1Time = DarkBarracks1Time >= 999999999 ? 0 : Math
				.floor(DarkBarracks1Time / 6) / 10.0;
		DarkBarracks2Time = DarkBarracks2Time >= 999999999 ? 0 : Math
				.floor(DarkBarracks2Time / 6) / 10.0;

		BarracksButton1.setText(Barracks1Time + "m");
		BarracksButton2.setText(Barracks2Time + "m");
		BarracksButton3.setText(Barracks3Time + "m");
		BarracksButton4.setText(Barracks4Time + "m");
		DarkBarracksButton1.setText(DarkBarracks1Time + "m");
		DarkBarracksButton2.setText(DarkBarracks2Time + "m");
	}

	/**
	 * Weights each slot's total by a fixed per-unit space. For example, 10 of slot 0 plus 2 of
	 * slot 9 gives 10 + 50 = 60.
	 */
	public int calcTroopSpace() {
		return totalElixerToTrain[0] + totalElixerToTrain[1]
				+ totalElixerToTrain[2] * 5 + totalElixerToTrain[3]
				+ totalElixerToTrain[4] * 2 + totalElixerToTrain[5] * 5
				+ totalElixerToTrain[6] * 4 + totalElixerToTrain[7] * 14
				+ totalElixerToTrain[8] * 20 + totalElixerToTrain[9] * 25
				+ totalElixerToTrain[10] * 10 + totalElixerToTrain[11] * 5

				+ totalDarkElixerToTrain[0] * 2 + totalDarkElixerToTrain[1] * 5
				+ totalDarkElixerToTrain[2] * 8 + totalDarkElixerToTrain[3]
				* 30 + totalDarkElixerToTrain[4] * 12
				+ totalDarkElixerToTrain[5] * 30 + totalDarkElixerToTrain[6]
				* 6;
	}

	public void setButtonTextAndLowAlpha(Button btn, String text) {
		setAlphaLow(btn);
		btn.setText(text);
	}

	public void setButtonTextAndFullAlpha(Button btn, String text) {
		setAlphaFull(btn);
		btn.setText(text);
	}

	/**
	 * Sums each slot's count times its per-unit seconds. For example, 2 units in slot 2 and 1 in
	 * slot 0 give 240 + 20 = 260, or 65 when the setting is 1. Setting 2 returns the sentinel
	 * whatever the troops, which both excludes the barracks from selection and makes updatePlan
	 * display 0.
	 */
	static double updateBarrackTime(int troops[], int setting) {
		double time = troops[0] * 20 + troops[1] * 25 + troops[2] * 120
				+ troops[3] * 30 + troops[4] * 60 + troops[5] * 300
				+ troops[6] * 300 + troops[7] * 600 + troops[8] * 900
				+ troops[9] * 900 + troops[10] * 600 + troops[11] * 300;
		if (setting == 1) {
			time /= 4;
		} else if (setting == 2) {
			time = 999999999;
		}
		return time;
	}

	/**
	 * Uses the same scheme with the 7 dark slots and their own per-unit seconds. For example, 3
	 * units in slot 0 give 135, or 33.75 when the setting is 1.
	 */
	static double updateDarkBarrackTime(int troops[], int setting) {
		double time = troops[0] * 45 + troops[1] * 120 + troops[2] * 300
				+ troops[3] * 900 + troops[4] * 600 + troops[5] * 900
				+ troops[6] * 300;
		if (setting == 1) {
			time /= 4;
		} else if (setting == 2) {
			time = 999999999;
		}
		return time;
	}

	/**
	 * Shows a short toast through the application context, used here for the blank-field warning.
	 */
	public void quickToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * The strict less-than keeps the lowest index on ties, which is why the first barracks wins
	 * when times are equal. The array must not be empty.
	 */
	static int minIndex(double array[]) {
		double minValue = array[0];
		int index = 0;
		for (int i = 1; i < array.length; i++) {
			if (array[i] < minValue) {
				minValue = array[i];
				index = i;
			}
		}

		return index;
	}

}
