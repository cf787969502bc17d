/*
 * Holds named int constants that other code can use in place of raw numbers; nothing here reads or
 * changes them. The fields set from literals are compile-time constants, so javac copies each
 * value into every class that uses it, and a changed value reaches those classes only after they
 * are recompiled. Taken by value rather than by declaration order, the literal fields run
 * lowercase plain a–z, uppercase plain A–Z, lowercase suffix 0, uppercase suffix 0, and so on up
 * to lowercase suffix 7. Each step is strictly larger, so no two literal fields share a value. The
 * last block aliases R.id fields of the same names.
 */
package app.resources;

/**
 * Final, with only static fields; callers read values through the class name, so
 * ResourceIds.resourceIdA gives 2131296366.
 */
public final class ResourceIds {
	/**
	 * 2131296366 is the lowest uppercase plain value, one above resourceIdLowerZ (2131296365).
	 * Each suffixed A field sits one above the lowercase z field with the same suffix, for example
	 * A0 2131296441 after LowerZ0 2131296440.
	 */
	public final static int resourceIdA = 2131296366;
	public final static int resourceIdA0 = 2131296441;
	public final static int resourceIdA1 = 2131296514;
	public final static int resourceIdA2 = 2131296689;
	public final static int resourceIdA3 = 2131296811;
	public final static int resourceIdA4 = 2131296900;
	public final static int resourceIdA5 = 2131297095;
	public final static int resourceIdA6 = 2131297264;

	/**
	 * Each B value is above the A value with the same suffix: plain and B0 are A plus 1, while B1
	 * 2131296525 is A1 2131296514 plus 11.
	 */
	public final static int resourceIdB = 2131296367;
	public final static int resourceIdB0 = 2131296442;
	public final static int resourceIdB1 = 2131296525;
	public final static int resourceIdB2 = 2131296690;
	public final static int resourceIdB3 = 2131296812;
	public final static int resourceIdB4 = 2131296901;
	public final static int resourceIdB5 = 2131297096;
	public final static int resourceIdB6 = 2131297266;

	/**
	 * C keeps the per-letter rise: C0 2131296444 is B0 plus 2, and C6 2131297268 is B6 2131297266
	 * plus 2.
	 */
	public final static int resourceIdC = 2131296368;
	public final static int resourceIdC0 = 2131296444;
	public final static int resourceIdC1 = 2131296526;
	public final static int resourceIdC2 = 2131296691;
	public final static int resourceIdC3 = 2131296813;
	public final static int resourceIdC4 = 2131296903;
	public final static int resourceIdC5 = 2131297098;
	public final static int resourceIdC6 = 2131297268;

	/**
	 * D runs from 2131296369 to D6 2131297270, and each D field is above the C field with the same
	 * suffix, for example D0 2131296445 after C0 2131296444.
	 */
	public final static int resourceIdD = 2131296369;
	public final static int resourceIdD0 = 2131296445;
	public final static int resourceIdD1 = 2131296529;
	public final static int resourceIdD2 = 2131296692;
	public final static int resourceIdD3 = 2131296814;
	public final static int resourceIdD4 = 2131296904;
	public final static int resourceIdD5 = 2131297099;
	public final static int resourceIdD6 = 2131297270;

	/**
	 * E5 2131297100 is one above D5 2131297099, and E6 2131297271 is one above D6, so the letter
	 * order holds within every suffix.
	 */
	public final static int resourceIdE = 2131296370;
	public final static int resourceIdE0 = 2131296446;
	public final static int resourceIdE1 = 2131296530;
	public final static int resourceIdE2 = 2131296693;
	public final static int resourceIdE3 = 2131296815;
	public final static int resourceIdE4 = 2131296905;
	public final static int resourceIdE5 = 2131297100;
	public final static int resourceIdE6 = 2131297271;

	/**
	 * F5 2131297117 is 17 above E5 2131297100, the largest step so far at suffix 5; F2 2131296696
	 * is E2 plus 3.
	 */
	public final static int resourceIdF = 2131296371;
	public final static int resourceIdF0 = 2131296447;
	public final static int resourceIdF1 = 2131296531;
	public final static int resourceIdF2 = 2131296696;
	public final static int resourceIdF3 = 2131296816;
	public final static int resourceIdF4 = 2131296906;
	public final static int resourceIdF5 = 2131297117;
	public final static int resourceIdF6 = 2131297272;

	/**
	 * G3 2131296821 is 5 above F3 2131296816; the other G fields are 1 above their F counterparts.
	 */
	public final static int resourceIdG = 2131296372;
	public final static int resourceIdG0 = 2131296448;
	public final static int resourceIdG1 = 2131296532;
	public final static int resourceIdG2 = 2131296697;
	public final static int resourceIdG3 = 2131296821;
	public final static int resourceIdG4 = 2131296907;
	public final static int resourceIdG5 = 2131297118;
	public final static int resourceIdG6 = 2131297273;

	/**
	 * H4 2131296913 is G4 2131296907 plus 6, and H5 2131297134 is G5 2131297118 plus 16.
	 */
	public final static int resourceIdH = 2131296373;
	public final static int resourceIdH0 = 2131296449;
	public final static int resourceIdH1 = 2131296533;
	public final static int resourceIdH2 = 2131296698;
	public final static int resourceIdH3 = 2131296822;
	public final static int resourceIdH4 = 2131296913;
	public final static int resourceIdH5 = 2131297134;
	public final static int resourceIdH6 = 2131297274;

	public final static int resourceIdI = 2131296374;
	public final static int resourceIdI0 = 2131296450;
	public final static int resourceIdI1 = 2131296538;
	public final static int resourceIdI2 = 2131296700;
	public final static int resourceIdI3 = 2131296823;
	public final static int resourceIdI4 = 2131296917;
	public final static int resourceIdI5 = 2131297136;
	public final static int resourceIdI6 = 2131297275;

	public final static int resourceIdJ = 2131296375;
	public final static int resourceIdJ0 = 2131296451;
	public final static int resourceIdJ1 = 2131296540;
	public final static int resourceIdJ2 = 2131296701;
	public final static int resourceIdJ3 = 2131296824;
	public final static int resourceIdJ4 = 2131296918;
	public final static int resourceIdJ5 = 2131297137;
	public final static int resourceIdJ6 = 2131297276;

	/**
	 * K6 2131297327 is 51 above J6 2131297276, and K2 2131296708 is J2 2131296701 plus 7.
	 */
	public final static int resourceIdK = 2131296376;
	public final static int resourceIdK0 = 2131296452;
	public final static int resourceIdK1 = 2131296542;
	public final static int resourceIdK2 = 2131296708;
	public final static int resourceIdK3 = 2131296825;
	public final static int resourceIdK4 = 2131296919;
	public final static int resourceIdK5 = 2131297138;
	public final static int resourceIdK6 = 2131297327;

	/**
	 * L4 2131296929 is K4 2131296919 plus 10; plain L is 2131296377.
	 */
	public final static int resourceIdL = 2131296377;
	public final static int resourceIdL0 = 2131296454;
	public final static int resourceIdL1 = 2131296543;
	public final static int resourceIdL2 = 2131296709;
	public final static int resourceIdL3 = 2131296826;
	public final static int resourceIdL4 = 2131296929;
	public final static int resourceIdL5 = 2131297140;
	public final static int resourceIdL6 = 2131297328;

	/**
	 * M4 2131296943 is 14 above L4 2131296929, and M6 2131297333 is L6 2131297328 plus 5.
	 */
	public final static int resourceIdM = 2131296378;
	public final static int resourceIdM0 = 2131296455;
	public final static int resourceIdM1 = 2131296544;
	public final static int resourceIdM2 = 2131296710;
	public final static int resourceIdM3 = 2131296829;
	public final static int resourceIdM4 = 2131296943;
	public final static int resourceIdM5 = 2131297142;
	public final static int resourceIdM6 = 2131297333;

	/**
	 * N runs from 2131296379 to N6 2131297335, each field above the M field with the same suffix.
	 */
	public final static int resourceIdN = 2131296379;
	public final static int resourceIdN0 = 2131296456;
	public final static int resourceIdN1 = 2131296545;
	public final static int resourceIdN2 = 2131296711;
	public final static int resourceIdN3 = 2131296830;
	public final static int resourceIdN4 = 2131296945;
	public final static int resourceIdN5 = 2131297143;
	public final static int resourceIdN6 = 2131297335;

	/**
	 * O6 2131297340 is N6 2131297335 plus 5; plain O is 2131296380.
	 */
	public final static int resourceIdO = 2131296380;
	public final static int resourceIdO0 = 2131296457;
	public final static int resourceIdO1 = 2131296548;
	public final static int resourceIdO2 = 2131296712;
	public final static int resourceIdO3 = 2131296831;
	public final static int resourceIdO4 = 2131296946;
	public final static int resourceIdO5 = 2131297144;
	public final static int resourceIdO6 = 2131297340;

	/**
	 * P5 2131297196 is 52 above O5 2131297144; P3 2131296833 is O3 plus 2.
	 */
	public final static int resourceIdP = 2131296381;
	public final static int resourceIdP0 = 2131296459;
	public final static int resourceIdP1 = 2131296550;
	public final static int resourceIdP2 = 2131296713;
	public final static int resourceIdP3 = 2131296833;
	public final static int resourceIdP4 = 2131296950;
	public final static int resourceIdP5 = 2131297196;
	public final static int resourceIdP6 = 2131297342;

	/**
	 * Q3 2131296840 and Q5 2131297203 are each 7 above the matching P field.
	 */
	public final static int resourceIdQ = 2131296382;
	public final static int resourceIdQ0 = 2131296460;
	public final static int resourceIdQ1 = 2131296555;
	public final static int resourceIdQ2 = 2131296715;
	public final static int resourceIdQ3 = 2131296840;
	public final static int resourceIdQ4 = 2131296951;
	public final static int resourceIdQ5 = 2131297203;
	public final static int resourceIdQ6 = 2131297348;

	/**
	 * R1 2131296559 is Q1 2131296555 plus 4; plain R is 2131296383.
	 */
	public final static int resourceIdR = 2131296383;
	public final static int resourceIdR0 = 2131296461;
	public final static int resourceIdR1 = 2131296559;
	public final static int resourceIdR2 = 2131296716;
	public final static int resourceIdR3 = 2131296841;
	public final static int resourceIdR4 = 2131296952;
	public final static int resourceIdR5 = 2131297204;
	public final static int resourceIdR6 = 2131297349;

	/**
	 * S3 2131296846 is 5 above R3 2131296841, and S6 2131297353 is R6 plus 4.
	 */
	public final static int resourceIdS = 2131296384;
	public final static int resourceIdS0 = 2131296462;
	public final static int resourceIdS1 = 2131296560;
	public final static int resourceIdS2 = 2131296717;
	public final static int resourceIdS3 = 2131296846;
	public final static int resourceIdS4 = 2131296953;
	public final static int resourceIdS5 = 2131297205;
	public final static int resourceIdS6 = 2131297353;

	/**
	 * T3 2131296851 is again 5 above the S field with the same suffix; plain T is 2131296385.
	 */
	public final static int resourceIdT = 2131296385;
	public final static int resourceIdT0 = 2131296463;
	public final static int resourceIdT1 = 2131296561;
	public final static int resourceIdT2 = 2131296718;
	public final static int resourceIdT3 = 2131296851;
	public final static int resourceIdT4 = 2131296954;
	public final static int resourceIdT5 = 2131297206;
	public final static int resourceIdT6 = 2131297354;

	/**
	 * U0 2131296465 is T0 2131296463 plus 2; plain U is 2131296386.
	 */
	public final static int resourceIdU = 2131296386;
	public final static int resourceIdU0 = 2131296465;
	public final static int resourceIdU1 = 2131296562;
	public final static int resourceIdU2 = 2131296719;
	public final static int resourceIdU3 = 2131296852;
	public final static int resourceIdU4 = 2131296958;
	public final static int resourceIdU5 = 2131297207;
	public final static int resourceIdU6 = 2131297355;

	/**
	 * V3 2131296855 is U3 2131296852 plus 3, and V6 2131297358 is U6 plus 3.
	 */
	public final static int resourceIdV = 2131296387;
	public final static int resourceIdV0 = 2131296466;
	public final static int resourceIdV1 = 2131296563;
	public final static int resourceIdV2 = 2131296720;
	public final static int resourceIdV3 = 2131296855;
	public final static int resourceIdV4 = 2131296960;
	public final static int resourceIdV5 = 2131297208;
	public final static int resourceIdV6 = 2131297358;

	/**
	 * W3 2131296860 is V3 plus 5; W6 2131297360 is V6 plus 2.
	 */
	public final static int resourceIdW = 2131296388;
	public final static int resourceIdW0 = 2131296467;
	public final static int resourceIdW1 = 2131296564;
	public final static int resourceIdW2 = 2131296721;
	public final static int resourceIdW3 = 2131296860;
	public final static int resourceIdW4 = 2131296964;
	public final static int resourceIdW5 = 2131297209;
	public final static int resourceIdW6 = 2131297360;

	/**
	 * X2 2131296729 is 8 above W2 2131296721; plain X is 2131296389.
	 */
	public final static int resourceIdX = 2131296389;
	public final static int resourceIdX0 = 2131296468;
	public final static int resourceIdX1 = 2131296565;
	public final static int resourceIdX2 = 2131296729;
	public final static int resourceIdX3 = 2131296861;
	public final static int resourceIdX4 = 2131296965;
	public final static int resourceIdX5 = 2131297210;
	public final static int resourceIdX6 = 2131297361;

	/**
	 * Plain Y 2131296391 is 2 above plain X, while Y0 2131296469 is only 1 above X0 2131296468.
	 */
	public final static int resourceIdY = 2131296391;
	public final static int resourceIdY0 = 2131296469;
	public final static int resourceIdY1 = 2131296568;
	public final static int resourceIdY2 = 2131296731;
	public final static int resourceIdY3 = 2131296862;
	public final static int resourceIdY4 = 2131296967;
	public final static int resourceIdY5 = 2131297211;
	public final static int resourceIdY6 = 2131297362;

	/**
	 * 2131296392 is the highest uppercase plain value, and LowerA0 2131296393 follows it by one;
	 * Z6 2131297363 is the highest uppercase value of all.
	 */
	public final static int resourceIdZ = 2131296392;
	public final static int resourceIdZ0 = 2131296470;
	public final static int resourceIdZ1 = 2131296569;
	public final static int resourceIdZ2 = 2131296732;
	public final static int resourceIdZ3 = 2131296863;
	public final static int resourceIdZ4 = 2131296968;
	public final static int resourceIdZ5 = 2131297212;
	public final static int resourceIdZ6 = 2131297363;

	/**
	 * 2131296257 is the lowest literal value in the class. This group and the groups up to x reach
	 * suffix 7, and LowerA7 2131297364 is one above Z6.
	 */
	public final static int resourceIdLowerA = 2131296257;
	public final static int resourceIdLowerA0 = 2131296393;
	public final static int resourceIdLowerA1 = 2131296471;
	public final static int resourceIdLowerA2 = 2131296570;
	public final static int resourceIdLowerA3 = 2131296733;
	public final static int resourceIdLowerA4 = 2131296864;
	public final static int resourceIdLowerA5 = 2131296970;
	public final static int resourceIdLowerA6 = 2131297213;
	public final static int resourceIdLowerA7 = 2131297364;

	/**
	 * Plain b 2131296263 is 6 above plain a; LowerB6 2131297231 is 18 above LowerA6 2131297213.
	 */
	public final static int resourceIdLowerB = 2131296263;
	public final static int resourceIdLowerB0 = 2131296394;
	public final static int resourceIdLowerB1 = 2131296472;
	public final static int resourceIdLowerB2 = 2131296571;
	public final static int resourceIdLowerB3 = 2131296734;
	public final static int resourceIdLowerB4 = 2131296865;
	public final static int resourceIdLowerB5 = 2131296971;
	public final static int resourceIdLowerB6 = 2131297231;
	public final static int resourceIdLowerB7 = 2131297365;

	/**
	 * Plain c 2131296322 is 59 above plain b, and LowerC0 2131296406 is LowerB0 plus 12.
	 */
	public final static int resourceIdLowerC = 2131296322;
	public final static int resourceIdLowerC0 = 2131296406;
	public final static int resourceIdLowerC1 = 2131296473;
	public final static int resourceIdLowerC2 = 2131296572;
	public final static int resourceIdLowerC3 = 2131296735;
	public final static int resourceIdLowerC4 = 2131296869;
	public final static int resourceIdLowerC5 = 2131296975;
	public final static int resourceIdLowerC6 = 2131297232;
	public final static int resourceIdLowerC7 = 2131297366;

	/**
	 * LowerD5 2131296981 is 6 above LowerC5 2131296975; plain d is 2131296325.
	 */
	public final static int resourceIdLowerD = 2131296325;
	public final static int resourceIdLowerD0 = 2131296407;
	public final static int resourceIdLowerD1 = 2131296474;
	public final static int resourceIdLowerD2 = 2131296573;
	public final static int resourceIdLowerD3 = 2131296736;
	public final static int resourceIdLowerD4 = 2131296870;
	public final static int resourceIdLowerD5 = 2131296981;
	public final static int resourceIdLowerD6 = 2131297233;
	public final static int resourceIdLowerD7 = 2131297367;

	/**
	 * LowerE5 2131296987 is again 6 above the d field with the same suffix, and plain e is plain d
	 * plus 1.
	 */
	public final static int resourceIdLowerE = 2131296326;
	public final static int resourceIdLowerE0 = 2131296409;
	public final static int resourceIdLowerE1 = 2131296475;
	public final static int resourceIdLowerE2 = 2131296574;
	public final static int resourceIdLowerE3 = 2131296737;
	public final static int resourceIdLowerE4 = 2131296872;
	public final static int resourceIdLowerE5 = 2131296987;
	public final static int resourceIdLowerE6 = 2131297234;
	public final static int resourceIdLowerE7 = 2131297368;

	/**
	 * LowerF7 2131297370 is LowerE7 2131297368 plus 2; plain f is 2131296327.
	 */
	public final static int resourceIdLowerF = 2131296327;
	public final static int resourceIdLowerF0 = 2131296410;
	public final static int resourceIdLowerF1 = 2131296476;
	public final static int resourceIdLowerF2 = 2131296575;
	public final static int resourceIdLowerF3 = 2131296738;
	public final static int resourceIdLowerF4 = 2131296873;
	public final static int resourceIdLowerF5 = 2131296988;
	public final static int resourceIdLowerF6 = 2131297236;
	public final static int resourceIdLowerF7 = 2131297370;

	/**
	 * LowerG3 2131296745 is 7 above LowerF3 2131296738.
	 */
	public final static int resourceIdLowerG = 2131296328;
	public final static int resourceIdLowerG0 = 2131296411;
	public final static int resourceIdLowerG1 = 2131296477;
	public final static int resourceIdLowerG2 = 2131296576;
	public final static int resourceIdLowerG3 = 2131296745;
	public final static int resourceIdLowerG4 = 2131296874;
	public final static int resourceIdLowerG5 = 2131296991;
	public final static int resourceIdLowerG6 = 2131297239;
	public final static int resourceIdLowerG7 = 2131297372;

	/**
	 * LowerH3 2131296758 is 13 above LowerG3, and LowerH2 2131296579 is LowerG2 plus 3.
	 */
	public final static int resourceIdLowerH = 2131296329;
	public final static int resourceIdLowerH0 = 2131296412;
	public final static int resourceIdLowerH1 = 2131296478;
	public final static int resourceIdLowerH2 = 2131296579;
	public final static int resourceIdLowerH3 = 2131296758;
	public final static int resourceIdLowerH4 = 2131296875;
	public final static int resourceIdLowerH5 = 2131296995;
	public final static int resourceIdLowerH6 = 2131297240;
	public final static int resourceIdLowerH7 = 2131297374;

	/**
	 * LowerI7 2131297409 is 35 above LowerH7 2131297374; plain i is 2131296330.
	 */
	public final static int resourceIdLowerI = 2131296330;
	public final static int resourceIdLowerI0 = 2131296413;
	public final static int resourceIdLowerI1 = 2131296479;
	public final static int resourceIdLowerI2 = 2131296581;
	public final static int resourceIdLowerI3 = 2131296763;
	public final static int resourceIdLowerI4 = 2131296877;
	public final static int resourceIdLowerI5 = 2131297004;
	public final static int resourceIdLowerI6 = 2131297241;
	public final static int resourceIdLowerI7 = 2131297409;

	/**
	 * Plain j 2131296333 is 3 above plain i, and LowerJ0 2131296415 is LowerI0 plus 2.
	 */
	public final static int resourceIdLowerJ = 2131296333;
	public final static int resourceIdLowerJ0 = 2131296415;
	public final static int resourceIdLowerJ1 = 2131296480;
	public final static int resourceIdLowerJ2 = 2131296583;
	public final static int resourceIdLowerJ3 = 2131296767;
	public final static int resourceIdLowerJ4 = 2131296878;
	public final static int resourceIdLowerJ5 = 2131297005;
	public final static int resourceIdLowerJ6 = 2131297242;
	public final static int resourceIdLowerJ7 = 2131297410;

	/**
	 * LowerK3 2131296784 is 17 above LowerJ3 2131296767; plain k is 2131296334.
	 */
	public final static int resourceIdLowerK = 2131296334;
	public final static int resourceIdLowerK0 = 2131296416;
	public final static int resourceIdLowerK1 = 2131296481;
	public final static int resourceIdLowerK2 = 2131296587;
	public final static int resourceIdLowerK3 = 2131296784;
	public final static int resourceIdLowerK4 = 2131296879;
	public final static int resourceIdLowerK5 = 2131297006;
	public final static int resourceIdLowerK6 = 2131297243;
	public final static int resourceIdLowerK7 = 2131297411;

	/**
	 * LowerL2 2131296616 is 29 above LowerK2 2131296587, and LowerL1 2131296488 is LowerK1 plus 7.
	 */
	public final static int resourceIdLowerL = 2131296335;
	public final static int resourceIdLowerL0 = 2131296417;
	public final static int resourceIdLowerL1 = 2131296488;
	public final static int resourceIdLowerL2 = 2131296616;
	public final static int resourceIdLowerL3 = 2131296786;
	public final static int resourceIdLowerL4 = 2131296880;
	public final static int resourceIdLowerL5 = 2131297007;
	public final static int resourceIdLowerL6 = 2131297244;
	public final static int resourceIdLowerL7 = 2131297412;

	/**
	 * LowerM1 2131296494 is LowerL1 plus 6; plain m 2131296337 is plain l plus 2.
	 */
	public final static int resourceIdLowerM = 2131296337;
	public final static int resourceIdLowerM0 = 2131296419;
	public final static int resourceIdLowerM1 = 2131296494;
	public final static int resourceIdLowerM2 = 2131296619;
	public final static int resourceIdLowerM3 = 2131296787;
	public final static int resourceIdLowerM4 = 2131296881;
	public final static int resourceIdLowerM5 = 2131297008;
	public final static int resourceIdLowerM6 = 2131297245;
	public final static int resourceIdLowerM7 = 2131297413;

	/**
	 * Plain n is 2131296338, and LowerN2 2131296622 is LowerM2 plus 3.
	 */
	public final static int resourceIdLowerN = 2131296338;
	public final static int resourceIdLowerN0 = 2131296420;
	public final static int resourceIdLowerN1 = 2131296495;
	public final static int resourceIdLowerN2 = 2131296622;
	public final static int resourceIdLowerN3 = 2131296788;
	public final static int resourceIdLowerN4 = 2131296882;
	public final static int resourceIdLowerN5 = 2131297009;
	public final static int resourceIdLowerN6 = 2131297246;
	public final static int resourceIdLowerN7 = 2131297414;

	/**
	 * LowerO2 2131296633 is LowerN2 plus 11, and LowerO5 2131297019 is LowerN5 plus 10.
	 */
	public final static int resourceIdLowerO = 2131296339;
	public final static int resourceIdLowerO0 = 2131296421;
	public final static int resourceIdLowerO1 = 2131296498;
	public final static int resourceIdLowerO2 = 2131296633;
	public final static int resourceIdLowerO3 = 2131296789;
	public final static int resourceIdLowerO4 = 2131296883;
	public final static int resourceIdLowerO5 = 2131297019;
	public final static int resourceIdLowerO6 = 2131297247;
	public final static int resourceIdLowerO7 = 2131297415;

	/**
	 * Plain p 2131296345 is 6 above plain o; LowerP7 2131297417 is LowerO7 plus 2.
	 */
	public final static int resourceIdLowerP = 2131296345;
	public final static int resourceIdLowerP0 = 2131296422;
	public final static int resourceIdLowerP1 = 2131296499;
	public final static int resourceIdLowerP2 = 2131296636;
	public final static int resourceIdLowerP3 = 2131296790;
	public final static int resourceIdLowerP4 = 2131296884;
	public final static int resourceIdLowerP5 = 2131297020;
	public final static int resourceIdLowerP6 = 2131297248;
	public final static int resourceIdLowerP7 = 2131297417;

	/**
	 * LowerQ5 2131297079 is 59 above LowerP5 2131297020; plain q is 2131296346.
	 */
	public final static int resourceIdLowerQ = 2131296346;
	public final static int resourceIdLowerQ0 = 2131296423;
	public final static int resourceIdLowerQ1 = 2131296500;
	public final static int resourceIdLowerQ2 = 2131296637;
	public final static int resourceIdLowerQ3 = 2131296792;
	public final static int resourceIdLowerQ4 = 2131296885;
	public final static int resourceIdLowerQ5 = 2131297079;
	public final static int resourceIdLowerQ6 = 2131297249;
	public final static int resourceIdLowerQ7 = 2131297418;

	/**
	 * LowerR7 2131297430 is 12 above LowerQ7 2131297418, and LowerR6 2131297253 is LowerQ6 plus 4.
	 */
	public final static int resourceIdLowerR = 2131296348;
	public final static int resourceIdLowerR0 = 2131296424;
	public final static int resourceIdLowerR1 = 2131296501;
	public final static int resourceIdLowerR2 = 2131296639;
	public final static int resourceIdLowerR3 = 2131296794;
	public final static int resourceIdLowerR4 = 2131296886;
	public final static int resourceIdLowerR5 = 2131297080;
	public final static int resourceIdLowerR6 = 2131297253;
	public final static int resourceIdLowerR7 = 2131297430;

	/**
	 * LowerS2 2131296646 is LowerR2 plus 7; plain s is 2131296349.
	 */
	public final static int resourceIdLowerS = 2131296349;
	public final static int resourceIdLowerS0 = 2131296425;
	public final static int resourceIdLowerS1 = 2131296502;
	public final static int resourceIdLowerS2 = 2131296646;
	public final static int resourceIdLowerS3 = 2131296795;
	public final static int resourceIdLowerS4 = 2131296888;
	public final static int resourceIdLowerS5 = 2131297081;
	public final static int resourceIdLowerS6 = 2131297254;
	public final static int resourceIdLowerS7 = 2131297431;

	/**
	 * LowerT0 2131296431 is 6 above LowerS0 2131296425.
	 */
	public final static int resourceIdLowerT = 2131296350;
	public final static int resourceIdLowerT0 = 2131296431;
	public final static int resourceIdLowerT1 = 2131296503;
	public final static int resourceIdLowerT2 = 2131296647;
	public final static int resourceIdLowerT3 = 2131296796;
	public final static int resourceIdLowerT4 = 2131296890;
	public final static int resourceIdLowerT5 = 2131297082;
	public final static int resourceIdLowerT6 = 2131297255;
	public final static int resourceIdLowerT7 = 2131297432;

	/**
	 * Plain u 2131296359 is 9 above plain t; LowerU3 2131296798 is LowerT3 plus 2.
	 */
	public final static int resourceIdLowerU = 2131296359;
	public final static int resourceIdLowerU0 = 2131296432;
	public final static int resourceIdLowerU1 = 2131296504;
	public final static int resourceIdLowerU2 = 2131296648;
	public final static int resourceIdLowerU3 = 2131296798;
	public final static int resourceIdLowerU4 = 2131296892;
	public final static int resourceIdLowerU5 = 2131297083;
	public final static int resourceIdLowerU6 = 2131297256;
	public final static int resourceIdLowerU7 = 2131297433;

	/**
	 * LowerV2 2131296651 is LowerU2 plus 3, and LowerV0 2131296435 is LowerU0 plus 3.
	 */
	public final static int resourceIdLowerV = 2131296360;
	public final static int resourceIdLowerV0 = 2131296435;
	public final static int resourceIdLowerV1 = 2131296505;
	public final static int resourceIdLowerV2 = 2131296651;
	public final static int resourceIdLowerV3 = 2131296799;
	public final static int resourceIdLowerV4 = 2131296893;
	public final static int resourceIdLowerV5 = 2131297084;
	public final static int resourceIdLowerV6 = 2131297258;
	public final static int resourceIdLowerV7 = 2131297434;

	/**
	 * LowerW2 2131296675 is 24 above LowerV2; LowerW1 2131296509 is LowerV1 plus 4.
	 */
	public final static int resourceIdLowerW = 2131296361;
	public final static int resourceIdLowerW0 = 2131296436;
	public final static int resourceIdLowerW1 = 2131296509;
	public final static int resourceIdLowerW2 = 2131296675;
	public final static int resourceIdLowerW3 = 2131296800;
	public final static int resourceIdLowerW4 = 2131296894;
	public final static int resourceIdLowerW5 = 2131297085;
	public final static int resourceIdLowerW6 = 2131297259;
	public final static int resourceIdLowerW7 = 2131297435;

	/**
	 * LowerX7 2131297436 is the highest literal value in the class; plain x 2131296363 is plain w
	 * plus 2.
	 */
	public final static int resourceIdLowerX = 2131296363;
	public final static int resourceIdLowerX0 = 2131296437;
	public final static int resourceIdLowerX1 = 2131296511;
	public final static int resourceIdLowerX2 = 2131296678;
	public final static int resourceIdLowerX3 = 2131296808;
	public final static int resourceIdLowerX4 = 2131296897;
	public final static int resourceIdLowerX5 = 2131297086;
	public final static int resourceIdLowerX6 = 2131297260;
	public final static int resourceIdLowerX7 = 2131297436;

	/**
	 * The y group has suffixes up to 6 only; LowerY6 2131297261 is LowerX6 plus 1.
	 */
	public final static int resourceIdLowerY = 2131296364;
	public final static int resourceIdLowerY0 = 2131296438;
	public final static int resourceIdLowerY1 = 2131296512;
	public final static int resourceIdLowerY2 = 2131296687;
	public final static int resourceIdLowerY3 = 2131296809;
	public final static int resourceIdLowerY4 = 2131296898;
	public final static int resourceIdLowerY5 = 2131297087;
	public final static int resourceIdLowerY6 = 2131297261;

	/**
	 * Plain z 2131296365 is one below plain A, and LowerZ6 2131297263 is one below A6 2131297264,
	 * so each lowercase z field sits just under the uppercase A field with the same suffix.
	 */
	public final static int resourceIdLowerZ = 2131296365;
	public final static int resourceIdLowerZ0 = 2131296440;
	public final static int resourceIdLowerZ1 = 2131296513;
	public final static int resourceIdLowerZ2 = 2131296688;
	public final static int resourceIdLowerZ3 = 2131296810;
	public final static int resourceIdLowerZ4 = 2131296899;
	public final static int resourceIdLowerZ5 = 2131297094;
	public final static int resourceIdLowerZ6 = 2131297263;

	/**
	 * View ids of the landscape device layout, from the generated R.
	 */
	public final static int contentContainer = R.id.contentContainer;
	/**
	 * From here each field copies the R.id field with the same name, so these follow whatever that
	 * class holds rather than the literal sequence above.
	 */
	public final static int headerContainer = R.id.headerContainer;
	public final static int leftContainer = R.id.leftContainer;
	public final static int rightContainer = R.id.rightContainer;
	public final static int leftPanel = R.id.leftPanel;
	public final static int centerPanel = R.id.centerPanel;
	public final static int appList = R.id.appList;
	public final static int infoScrollView = R.id.infoScrollView;
	public final static int emptyContainer = R.id.emptyContainer;
	public final static int appLogo = R.id.appLogo;
	public final static int appName = R.id.appName;
	public final static int appVersion = R.id.appVersion;
	public final static int minAppVersion = R.id.minAppVersion;
	public final static int shortDesc = R.id.shortDesc;
	public final static int appInfoContainer = R.id.appInfoContainer;
	public final static int reportCenter = R.id.reportCenter;
	public final static int appListContainer = R.id.appListContainer;
	public final static int deviceSwanContent = R.id.deviceSwanContent;
}
