/*
 * Shows a full-screen list of country names and hands the one the user taps to
 * OpenVPNAddConfigActivity. onCreate sets the layout and looks up the close button and the list.
 * It then fills the 247-slot countryNames array, using NativeBridge.decrypt calls for most slots
 * and copies of earlier slots for a few. That array is wrapped in a CountryListAdapter. A tap
 * writes the chosen name into the static OpenVPNAddConfigActivity.country field and closes the
 * screen, while the close button closes without writing anything. The array must be complete
 * before the adapter is built, because list positions index straight into it.
 */
package com.galvalio.xciptvx;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import adapters.CountryListAdapter;

import cn.beingyi.sckit.shell.stringencryptionv3.NativeBridge;

/**
 * The fields are public, so other code can reach the views and the name array, but only onCreate
 * fills them. They stay null until the activity has been created.
 */
public class OpenVPNCountryListActivity extends Activity {
	/**
	 * Holds a reference to the activity itself, set in the constructor, so the anonymous listeners
	 * below can pass or finish the outer activity explicitly. Inside those listeners, a plain this
	 * would mean the listener object, not the activity.
	 */
	public OpenVPNCountryListActivity activity; // this activity

	// views
	public ImageButton closeButton;
	public ListView countryListView;

	// variables
	public String[] countryNames;

	/**
	 * Runs when the activity object is instantiated, before onCreate, so activity is already set
	 * by the time any listener built in onCreate can run.
	 */
	public OpenVPNCountryListActivity() {
		activity = this;
	}

	/**
	 * Declared final, so a subclass cannot replace this setup. All view wiring and the whole array
	 * fill run here, once each time the activity is created.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// The platform requires the superclass onCreate to run first; skipping it makes the
		// activity fail to start.
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, which searches only the views this layout
		// has inflated. If either id is missing from it, the lookups return null and the
		// setOnClickListener and setAdapter calls below throw.
		setContentView(R.layout.activity_openvpn_country_list);

		// initialize views
		closeButton = findViewById(R.id.btn_close);
		countryListView = findViewById(R.id.listView);

		// initialize variables
		countryNames = new String[247];
		// Every one of the 247 slots, indices 0 to 246, gets a value below, either from
		// NativeBridge.decrypt or as a copy of an earlier slot, so no slot is skipped. Index order
		// is the display order, and it is also the lookup order used by the click listener.
		countryNames[0] = NativeBridge.decrypt(new byte[] {});
		countryNames[1] = NativeBridge.decrypt(new byte[] {});
		countryNames[2] = NativeBridge.decrypt(new byte[] {});
		countryNames[3] = NativeBridge.decrypt(new byte[] {});
		countryNames[4] = NativeBridge.decrypt(new byte[] {});
		countryNames[5] = NativeBridge.decrypt(new byte[] {});
		countryNames[6] = NativeBridge.decrypt(new byte[] {});
		countryNames[7] = NativeBridge.decrypt(new byte[] {});
		countryNames[8] = NativeBridge.decrypt(new byte[] {});
		countryNames[9] = NativeBridge.decrypt(new byte[] {});
		countryNames[10] = NativeBridge.decrypt(new byte[] {});
		countryNames[11] = NativeBridge.decrypt(new byte[] {});
		countryNames[12] = NativeBridge.decrypt(new byte[] {});
		countryNames[13] = NativeBridge.decrypt(new byte[] {});
		countryNames[14] = NativeBridge.decrypt(new byte[] {});
		countryNames[15] = NativeBridge.decrypt(new byte[] {});
		countryNames[16] = NativeBridge.decrypt(new byte[] {});
		countryNames[17] = NativeBridge.decrypt(new byte[] {});
		countryNames[18] = NativeBridge.decrypt(new byte[] {});
		countryNames[19] = NativeBridge.decrypt(new byte[] {});
		countryNames[20] = NativeBridge.decrypt(new byte[] {});
		countryNames[21] = NativeBridge.decrypt(new byte[] {});
		countryNames[22] = NativeBridge.decrypt(new byte[] {});
		countryNames[23] = NativeBridge.decrypt(new byte[] {});
		countryNames[24] = NativeBridge.decrypt(new byte[] {});
		countryNames[25] = NativeBridge.decrypt(new byte[] {});
		countryNames[26] = NativeBridge.decrypt(new byte[] {});
		countryNames[27] = NativeBridge.decrypt(new byte[] {});
		countryNames[28] = NativeBridge.decrypt(new byte[] {});
		countryNames[29] = NativeBridge.decrypt(new byte[] {});
		countryNames[30] = NativeBridge.decrypt(new byte[] {});
		countryNames[31] = NativeBridge.decrypt(new byte[] {});
		countryNames[32] = NativeBridge.decrypt(new byte[] {});
		countryNames[33] = NativeBridge.decrypt(new byte[] {});
		countryNames[34] = NativeBridge.decrypt(new byte[] {});
		countryNames[35] = NativeBridge.decrypt(new byte[] {});
		countryNames[36] = NativeBridge.decrypt(new byte[] {});
		countryNames[37] = NativeBridge.decrypt(new byte[] {});
		countryNames[38] = NativeBridge.decrypt(new byte[] {});
		countryNames[39] = NativeBridge.decrypt(new byte[] {});
		countryNames[40] = NativeBridge.decrypt(new byte[] {});
		countryNames[41] = NativeBridge.decrypt(new byte[] {});
		countryNames[42] = NativeBridge.decrypt(new byte[] {});
		countryNames[43] = NativeBridge.decrypt(new byte[] {});
		countryNames[44] = NativeBridge.decrypt(new byte[] {});
		countryNames[45] = NativeBridge.decrypt(new byte[] {});
		countryNames[46] = NativeBridge.decrypt(new byte[] {});
		countryNames[47] = NativeBridge.decrypt(new byte[] {});
		countryNames[48] = NativeBridge.decrypt(new byte[] {});
		countryNames[49] = NativeBridge.decrypt(new byte[] {});
		countryNames[50] = NativeBridge.decrypt(new byte[] {});
		countryNames[51] = NativeBridge.decrypt(new byte[] {});
		countryNames[52] = NativeBridge.decrypt(new byte[] {});
		countryNames[53] = NativeBridge.decrypt(new byte[] {});
		countryNames[54] = NativeBridge.decrypt(new byte[] {});
		countryNames[55] = NativeBridge.decrypt(new byte[] {});
		countryNames[56] = NativeBridge.decrypt(new byte[] {});
		countryNames[57] = NativeBridge.decrypt(new byte[] {});
		// some entries repeat one of the first six names
		countryNames[58] = countryNames[2];
		// The copy just above reuses slot 2. It works only because slots 0 to 5 are all filled
		// before any copy runs; moving a copy ahead of its source would store null.
		countryNames[59] = NativeBridge.decrypt(new byte[] {});
		countryNames[60] = NativeBridge.decrypt(new byte[] {});
		countryNames[61] = NativeBridge.decrypt(new byte[] {});
		countryNames[62] = NativeBridge.decrypt(new byte[] {});
		countryNames[63] = NativeBridge.decrypt(new byte[] {});
		countryNames[64] = NativeBridge.decrypt(new byte[] {});
		countryNames[65] = NativeBridge.decrypt(new byte[] {});
		countryNames[66] = NativeBridge.decrypt(new byte[] {});
		countryNames[67] = NativeBridge.decrypt(new byte[] {});
		countryNames[68] = NativeBridge.decrypt(new byte[] {});
		countryNames[69] = NativeBridge.decrypt(new byte[] {});
		countryNames[70] = NativeBridge.decrypt(new byte[] {});
		countryNames[71] = NativeBridge.decrypt(new byte[] {});
		countryNames[72] = NativeBridge.decrypt(new byte[] {});
		countryNames[73] = NativeBridge.decrypt(new byte[] {});
		countryNames[74] = NativeBridge.decrypt(new byte[] {});
		countryNames[75] = NativeBridge.decrypt(new byte[] {});
		// Slot 76 takes the same String reference as slot 3. The list shows that name twice, and
		// either row stores an equal value into OpenVPNAddConfigActivity.country.
		countryNames[76] = countryNames[3];
		countryNames[77] = NativeBridge.decrypt(new byte[] {});
		countryNames[78] = NativeBridge.decrypt(new byte[] {});
		countryNames[79] = NativeBridge.decrypt(new byte[] {});
		countryNames[80] = NativeBridge.decrypt(new byte[] {});
		countryNames[81] = NativeBridge.decrypt(new byte[] {});
		countryNames[82] = NativeBridge.decrypt(new byte[] {});
		countryNames[83] = NativeBridge.decrypt(new byte[] {});
		countryNames[84] = NativeBridge.decrypt(new byte[] {});
		countryNames[85] = NativeBridge.decrypt(new byte[] {});
		countryNames[86] = NativeBridge.decrypt(new byte[] {});
		countryNames[87] = NativeBridge.decrypt(new byte[] {});
		countryNames[88] = NativeBridge.decrypt(new byte[] {});
		countryNames[89] = NativeBridge.decrypt(new byte[] {});
		countryNames[90] = NativeBridge.decrypt(new byte[] {});
		countryNames[91] = NativeBridge.decrypt(new byte[] {});
		countryNames[92] = NativeBridge.decrypt(new byte[] {});
		countryNames[93] = NativeBridge.decrypt(new byte[] {});
		countryNames[94] = NativeBridge.decrypt(new byte[] {});
		countryNames[95] = NativeBridge.decrypt(new byte[] {});
		countryNames[96] = NativeBridge.decrypt(new byte[] {});
		countryNames[97] = NativeBridge.decrypt(new byte[] {});
		countryNames[98] = NativeBridge.decrypt(new byte[] {});
		countryNames[99] = NativeBridge.decrypt(new byte[] {});
		countryNames[100] = NativeBridge.decrypt(new byte[] {});
		countryNames[101] = NativeBridge.decrypt(new byte[] {});
		countryNames[102] = NativeBridge.decrypt(new byte[] {});
		countryNames[103] = NativeBridge.decrypt(new byte[] {});
		countryNames[104] = NativeBridge.decrypt(new byte[] {});
		countryNames[105] = NativeBridge.decrypt(new byte[] {});
		countryNames[106] = NativeBridge.decrypt(new byte[] {});
		countryNames[107] = NativeBridge.decrypt(new byte[] {});
		countryNames[108] = NativeBridge.decrypt(new byte[] {});
		// Same pattern: slot 109 repeats slot 5, which was filled near the top.
		countryNames[109] = countryNames[5];
		countryNames[110] = NativeBridge.decrypt(new byte[] {});
		countryNames[111] = NativeBridge.decrypt(new byte[] {});
		countryNames[112] = NativeBridge.decrypt(new byte[] {});
		countryNames[113] = NativeBridge.decrypt(new byte[] {});
		countryNames[114] = NativeBridge.decrypt(new byte[] {});
		countryNames[115] = NativeBridge.decrypt(new byte[] {});
		countryNames[116] = NativeBridge.decrypt(new byte[] {});
		countryNames[117] = NativeBridge.decrypt(new byte[] {});
		countryNames[118] = NativeBridge.decrypt(new byte[] {});
		countryNames[119] = NativeBridge.decrypt(new byte[] {});
		countryNames[120] = NativeBridge.decrypt(new byte[] {});
		countryNames[121] = NativeBridge.decrypt(new byte[] {});
		countryNames[122] = NativeBridge.decrypt(new byte[] {});
		countryNames[123] = NativeBridge.decrypt(new byte[] {});
		countryNames[124] = NativeBridge.decrypt(new byte[] {});
		countryNames[125] = NativeBridge.decrypt(new byte[] {});
		countryNames[126] = NativeBridge.decrypt(new byte[] {});
		countryNames[127] = NativeBridge.decrypt(new byte[] {});
		countryNames[128] = NativeBridge.decrypt(new byte[] {});
		countryNames[129] = NativeBridge.decrypt(new byte[] {});
		countryNames[130] = NativeBridge.decrypt(new byte[] {});
		countryNames[131] = NativeBridge.decrypt(new byte[] {});
		countryNames[132] = NativeBridge.decrypt(new byte[] {});
		countryNames[133] = NativeBridge.decrypt(new byte[] {});
		countryNames[134] = NativeBridge.decrypt(new byte[] {});
		countryNames[135] = NativeBridge.decrypt(new byte[] {});
		countryNames[136] = NativeBridge.decrypt(new byte[] {});
		countryNames[137] = NativeBridge.decrypt(new byte[] {});
		countryNames[138] = NativeBridge.decrypt(new byte[] {});
		countryNames[139] = NativeBridge.decrypt(new byte[] {});
		countryNames[140] = NativeBridge.decrypt(new byte[] {});
		countryNames[141] = NativeBridge.decrypt(new byte[] {});
		countryNames[142] = NativeBridge.decrypt(new byte[] {});
		countryNames[143] = NativeBridge.decrypt(new byte[] {});
		countryNames[144] = NativeBridge.decrypt(new byte[] {});
		countryNames[145] = NativeBridge.decrypt(new byte[] {});
		countryNames[146] = NativeBridge.decrypt(new byte[] {});
		countryNames[147] = NativeBridge.decrypt(new byte[] {});
		countryNames[148] = NativeBridge.decrypt(new byte[] {});
		countryNames[149] = NativeBridge.decrypt(new byte[] {});
		countryNames[150] = NativeBridge.decrypt(new byte[] {});
		countryNames[151] = NativeBridge.decrypt(new byte[] {});
		countryNames[152] = NativeBridge.decrypt(new byte[] {});
		countryNames[153] = NativeBridge.decrypt(new byte[] {});
		countryNames[154] = NativeBridge.decrypt(new byte[] {});
		countryNames[155] = NativeBridge.decrypt(new byte[] {});
		countryNames[156] = NativeBridge.decrypt(new byte[] {});
		countryNames[157] = NativeBridge.decrypt(new byte[] {});
		countryNames[158] = NativeBridge.decrypt(new byte[] {});
		countryNames[159] = NativeBridge.decrypt(new byte[] {});
		countryNames[160] = NativeBridge.decrypt(new byte[] {});
		countryNames[161] = NativeBridge.decrypt(new byte[] {});
		// Slot 162 repeats slot 4, so no second NativeBridge.decrypt call is made for a name that
		// is already loaded.
		countryNames[162] = countryNames[4];
		countryNames[163] = NativeBridge.decrypt(new byte[] {});
		countryNames[164] = NativeBridge.decrypt(new byte[] {});
		countryNames[165] = NativeBridge.decrypt(new byte[] {});
		countryNames[166] = NativeBridge.decrypt(new byte[] {});
		countryNames[167] = NativeBridge.decrypt(new byte[] {});
		countryNames[168] = NativeBridge.decrypt(new byte[] {});
		countryNames[169] = NativeBridge.decrypt(new byte[] {});
		countryNames[170] = NativeBridge.decrypt(new byte[] {});
		countryNames[171] = NativeBridge.decrypt(new byte[] {});
		countryNames[172] = NativeBridge.decrypt(new byte[] {});
		countryNames[173] = NativeBridge.decrypt(new byte[] {});
		countryNames[174] = NativeBridge.decrypt(new byte[] {});
		countryNames[175] = NativeBridge.decrypt(new byte[] {});
		countryNames[176] = NativeBridge.decrypt(new byte[] {});
		countryNames[177] = NativeBridge.decrypt(new byte[] {});
		countryNames[178] = NativeBridge.decrypt(new byte[] {});
		countryNames[179] = NativeBridge.decrypt(new byte[] {});
		countryNames[180] = NativeBridge.decrypt(new byte[] {});
		countryNames[181] = NativeBridge.decrypt(new byte[] {});
		countryNames[182] = NativeBridge.decrypt(new byte[] {});
		countryNames[183] = NativeBridge.decrypt(new byte[] {});
		countryNames[184] = NativeBridge.decrypt(new byte[] {});
		countryNames[185] = NativeBridge.decrypt(new byte[] {});
		countryNames[186] = NativeBridge.decrypt(new byte[] {});
		countryNames[187] = NativeBridge.decrypt(new byte[] {});
		countryNames[188] = NativeBridge.decrypt(new byte[] {});
		countryNames[189] = NativeBridge.decrypt(new byte[] {});
		countryNames[190] = NativeBridge.decrypt(new byte[] {});
		countryNames[191] = NativeBridge.decrypt(new byte[] {});
		countryNames[192] = NativeBridge.decrypt(new byte[] {});
		countryNames[193] = NativeBridge.decrypt(new byte[] {});
		countryNames[194] = NativeBridge.decrypt(new byte[] {});
		countryNames[195] = NativeBridge.decrypt(new byte[] {});
		countryNames[196] = NativeBridge.decrypt(new byte[] {});
		countryNames[197] = NativeBridge.decrypt(new byte[] {});
		countryNames[198] = NativeBridge.decrypt(new byte[] {});
		countryNames[199] = NativeBridge.decrypt(new byte[] {});
		countryNames[200] = NativeBridge.decrypt(new byte[] {});
		countryNames[201] = NativeBridge.decrypt(new byte[] {});
		countryNames[202] = NativeBridge.decrypt(new byte[] {});
		countryNames[203] = NativeBridge.decrypt(new byte[] {});
		countryNames[204] = NativeBridge.decrypt(new byte[] {});
		countryNames[205] = NativeBridge.decrypt(new byte[] {});
		countryNames[206] = NativeBridge.decrypt(new byte[] {});
		countryNames[207] = NativeBridge.decrypt(new byte[] {});
		countryNames[208] = NativeBridge.decrypt(new byte[] {});
		countryNames[209] = NativeBridge.decrypt(new byte[] {});
		countryNames[210] = NativeBridge.decrypt(new byte[] {});
		countryNames[211] = NativeBridge.decrypt(new byte[] {});
		countryNames[212] = NativeBridge.decrypt(new byte[] {});
		countryNames[213] = NativeBridge.decrypt(new byte[] {});
		countryNames[214] = NativeBridge.decrypt(new byte[] {});
		countryNames[215] = NativeBridge.decrypt(new byte[] {});
		countryNames[216] = NativeBridge.decrypt(new byte[] {});
		countryNames[217] = NativeBridge.decrypt(new byte[] {});
		countryNames[218] = NativeBridge.decrypt(new byte[] {});
		countryNames[219] = NativeBridge.decrypt(new byte[] {});
		countryNames[220] = NativeBridge.decrypt(new byte[] {});
		countryNames[221] = NativeBridge.decrypt(new byte[] {});
		countryNames[222] = NativeBridge.decrypt(new byte[] {});
		countryNames[223] = NativeBridge.decrypt(new byte[] {});
		countryNames[224] = NativeBridge.decrypt(new byte[] {});
		countryNames[225] = NativeBridge.decrypt(new byte[] {});
		// Slots 226 and 228 repeat slots 1 and 0. That makes six copies in all: slots 58, 76, 109,
		// 162, 226 and 228, taken from sources 2, 3, 5, 4, 1 and 0.
		countryNames[226] = countryNames[1];
		countryNames[227] = NativeBridge.decrypt(new byte[] {});
		countryNames[228] = countryNames[0];
		countryNames[229] = NativeBridge.decrypt(new byte[] {});
		countryNames[230] = NativeBridge.decrypt(new byte[] {});
		countryNames[231] = NativeBridge.decrypt(new byte[] {});
		countryNames[232] = NativeBridge.decrypt(new byte[] {});
		countryNames[233] = NativeBridge.decrypt(new byte[] {});
		countryNames[234] = NativeBridge.decrypt(new byte[] {});
		countryNames[235] = NativeBridge.decrypt(new byte[] {});
		countryNames[236] = NativeBridge.decrypt(new byte[] {});
		countryNames[237] = NativeBridge.decrypt(new byte[] {});
		countryNames[238] = NativeBridge.decrypt(new byte[] {});
		countryNames[239] = NativeBridge.decrypt(new byte[] {});
		countryNames[240] = NativeBridge.decrypt(new byte[] {});
		countryNames[241] = NativeBridge.decrypt(new byte[] {});
		countryNames[242] = NativeBridge.decrypt(new byte[] {});
		countryNames[243] = NativeBridge.decrypt(new byte[] {});
		countryNames[244] = NativeBridge.decrypt(new byte[] {});
		countryNames[245] = NativeBridge.decrypt(new byte[] {});
		// This is the last slot, index 246. The array length of 247 must equal the highest index
		// plus one, or this assignment throws ArrayIndexOutOfBoundsException. Adding a name means
		// growing the size first.
		countryNames[246] = NativeBridge.decrypt(new byte[] {});

		// set listeners
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Called from inside the anonymous listener, finish() resolves to the enclosing
				// activity's method. It closes the screen without touching
				// OpenVPNAddConfigActivity.country, so any value already stored there stays.
				finish(); // close this activity
			}
		});

		// set adapter for country list
		CountryListAdapter adapter = new CountryListAdapter(activity, countryNames);
		// Only the array reference is passed here, and this code never changes countryNames
		// afterwards. Rows therefore keep matching indices for the life of the screen.
		countryListView.setAdapter(adapter);
		countryListView.setFocusable(true);
		// Making the list focusable and requesting focus sends key events, such as those from a
		// directional pad, to the list as soon as the screen opens rather than to the close
		// button.
		countryListView.requestFocus();

		// The click listener is attached after the adapter, but it only runs on a user tap. The
		// order of these two calls therefore does not affect which name is picked.
		countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is used directly as an index into countryNames, so rows must map one to
				// one, and in order, onto the array given to the adapter. For example, a tap on
				// the 77th row, position 76, stores the same name as slot 3. Because country is a
				// static field, the value outlives this activity and remains for
				// OpenVPNAddConfigActivity to read once this screen closes.
				OpenVPNAddConfigActivity.country = countryNames[position];
				// Same effect as finish() in the close listener. It closes this screen only after
				// the name has been stored, so the store always happens first.
				activity.finish(); // close this activity
			}
		});
	}
}
