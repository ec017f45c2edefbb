// --- class SineTable ---
public final class SineTable {

	/**
	 * 91 entries for 0..90 degrees; sineAt maps every other angle onto this quarter wave.
	 */
	private FixedPoint[] sinTable;

	public SineTable() {
		initTable();
	}

	/**
	 * Each index gets its own new FixedPoint before its value is set, so no two indices share an
	 * object.
	 */
	private final void initTable() {
		
		this.sinTable = new FixedPoint[91];

		for (int i = 0; i < 91; i++) {
			this.sinTable[i] = new FixedPoint();
		}

		// sin(0..90 degrees) in 16.16 fixed point
		this.sinTable[0].value = 0L;
		this.sinTable[1].value = 1144L;
		this.sinTable[2].value = 2288L;
		this.sinTable[3].value = 3430L;
		this.sinTable[4].value = 4572L;
		this.sinTable[5].value = 5712L;
		this.sinTable[6].value = 6851L;
		this.sinTable[7].value = 7987L;
		this.sinTable[8].value = 9121L;
		this.sinTable[9].value = 10253L;
		this.sinTable[10].value = 11381L;
		this.sinTable[11].value = 12505L;
		this.sinTable[12].value = 13626L;
		this.sinTable[13].value = 14743L;
		this.sinTable[14].value = 15855L;
		this.sinTable[15].value = 16962L;
		this.sinTable[16].value = 18065L;
		this.sinTable[17].value = 19161L;
		this.sinTable[18].value = 20252L;
		this.sinTable[19].value = 21337L;
		this.sinTable[20].value = 22415L;
		this.sinTable[21].value = 23486L;
		this.sinTable[22].value = 24551L;
		this.sinTable[23].value = 25607L;
		this.sinTable[24].value = 26656L;
		this.sinTable[25].value = 27697L;
		this.sinTable[26].value = 28730L;
		this.sinTable[27].value = 29753L;
		this.sinTable[28].value = 30768L;
		this.sinTable[29].value = 31773L;
		// Entry 30 is 32768, exactly half of entry 90's 65536, matching sin 30° = 0.5.
		this.sinTable[30].value = 32768L;
		this.sinTable[31].value = 33754L;
		this.sinTable[32].value = 34729L;
		this.sinTable[33].value = 35694L;
		this.sinTable[34].value = 36648L;
		this.sinTable[35].value = 37590L;
		this.sinTable[36].value = 38522L;
		this.sinTable[37].value = 39441L;
		this.sinTable[38].value = 40348L;
		this.sinTable[39].value = 41244L;
		this.sinTable[40].value = 42126L;
		this.sinTable[41].value = 42996L;
		this.sinTable[42].value = 43853L;
		this.sinTable[43].value = 44696L;
		this.sinTable[44].value = 45526L;
		this.sinTable[45].value = 46341L;
		this.sinTable[46].value = 47143L;
		this.sinTable[47].value = 47930L;
		this.sinTable[48].value = 48703L;
		this.sinTable[49].value = 49461L;
		this.sinTable[50].value = 50204L;
		this.sinTable[51].value = 50932L;
		this.sinTable[52].value = 51644L;
		this.sinTable[53].value = 52340L;
		this.sinTable[54].value = 53020L;
		this.sinTable[55].value = 53684L;
		this.sinTable[56].value = 54332L;
		this.sinTable[57].value = 54964L;
		this.sinTable[58].value = 55578L;
		this.sinTable[59].value = 56176L;
		this.sinTable[60].value = 56756L;
		this.sinTable[61].value = 57320L;
		this.sinTable[62].value = 57865L;
		this.sinTable[63].value = 58393L;
		this.sinTable[64].value = 58904L;
		this.sinTable[65].value = 59396L;
		this.sinTable[66].value = 59871L;
		this.sinTable[67].value = 60327L;
		this.sinTable[68].value = 60764L;
		this.sinTable[69].value = 61184L;
		this.sinTable[70].value = 61584L;
		this.sinTable[71].value = 61966L;
		this.sinTable[72].value = 62329L;
		this.sinTable[73].value = 62673L;
		this.sinTable[74].value = 62998L;
		this.sinTable[75].value = 63303L;
		this.sinTable[76].value = 63590L;
		this.sinTable[77].value = 63857L;
		this.sinTable[78].value = 64104L;
		this.sinTable[79].value = 64332L;
		this.sinTable[80].value = 64541L;
		this.sinTable[81].value = 64730L;
		this.sinTable[82].value = 64899L;
		this.sinTable[83].value = 65048L;
		this.sinTable[84].value = 65177L;
		this.sinTable[85].value = 65287L;
		this.sinTable[86].value = 65377L;
		this.sinTable[87].value = 65447L;
		this.sinTable[88].value = 65497L;
		this.sinTable[89].value = 65527L;
		this.sinTable[90].value = 65536L;

	}


	/**
	 * Returns a new FixedPoint: works on the absolute angle, reduces it to 0..359, picks the
	 * quadrant by dividing by 90, reads the mirrored table entry, and restores the sign for
	 * negative input because sin(-x) = -sin(x).
	 */
	public final FixedPoint sineAt(int angle) {
	    
		int angle_to_use;
		if (angle >= 0) {
			angle_to_use = angle;
		}
		else {
			angle_to_use = -angle;
		}
	

		// The + 360 keeps the index non-negative even for Integer.MIN_VALUE, whose negation
		// overflows and stays negative.
		int angle_to_check = ((angle_to_use % 360) + 360) % 360;

		FixedPoint sine = new FixedPoint();

		// At the boundaries, 90 falls in case 1 and reads entry 90, 180 in case 2 reads entry 0,
		// and 270 in case 3 reads entry 90 negated, so no index leaves 0..90.
		switch (angle_to_check / 90) {
		case 0: // angle belongs to first quadrant
			sine.assign(this.sinTable[angle_to_check]);
			break;
		case 1: // angle belongs to second quadrant
			sine.assign(this.sinTable[180 - angle_to_check]);
			break;
		case 2: // angle belongs to third quadrant
			sine.assign(this.sinTable[angle_to_check - 180].negate());
			break;
		case 3: // angle belongs to fourth quadrant
			sine.assign(this.sinTable[360 - angle_to_check].negate());
			break;
		}

		// E.g. -210: the absolute value 210 lies in the third quadrant, giving entry 30 negated
		// (-32768); negating again for the negative input gives 32768, the sine of -210 degrees.
		if (angle >= 0) {
			return sine;
		}
		else {
			return sine.negate();
		}
	}
}
