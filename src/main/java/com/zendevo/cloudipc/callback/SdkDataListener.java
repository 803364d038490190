/*
 * Declares a listener for data events, with one method per numbered slot from One to ThirtyTwo.
 * Each method receives a FosEvet_Data object and returns nothing, and none has a default body, so
 * every implementer must define all thirty-two.
 */
package com.zendevo.cloudipc.callback;

import com.daltavia.sdk.FosEvet_Data;

public interface SdkDataListener {
	/**
	 * The public modifier is implied for interface methods, so removing it changes nothing. Only
	 * the name distinguishes one slot from another.
	 */
	public void onDataOne(FosEvet_Data data);
	public void onDataTwo(FosEvet_Data data);
	public void onDataThree(FosEvet_Data data);
	public void onDataFour(FosEvet_Data data);
	public void onDataFive(FosEvet_Data data);
	public void onDataSix(FosEvet_Data data);
	public void onDataSeven(FosEvet_Data data);
	public void onDataEight(FosEvet_Data data);
	public void onDataNine(FosEvet_Data data);
	public void onDataTen(FosEvet_Data data);
	public void onDataEleven(FosEvet_Data data);
	public void onDataTwelve(FosEvet_Data data);
	public void onDataThirteen(FosEvet_Data data);
	public void onDataFourteen(FosEvet_Data data);
	public void onDataFifteen(FosEvet_Data data);
	public void onDataSixteen(FosEvet_Data data);
	public void onDataSeventeen(FosEvet_Data data);
	public void onDataEighteen(FosEvet_Data data);
	public void onDataNineteen(FosEvet_Data data);
	public void onDataTwenty(FosEvet_Data data);
	public void onDataTwentyOne(FosEvet_Data data);
	public void onDataTwentyTwo(FosEvet_Data data);
	public void onDataTwentyThree(FosEvet_Data data);
	public void onDataTwentyFour(FosEvet_Data data);
	public void onDataTwentyFive(FosEvet_Data data);
	public void onDataTwentySix(FosEvet_Data data);

	/**
	 * The blank line separates the first twenty-six slots from the last six. It does not change
	 * any signature or what an implementer must provide.
	 */
	public void onDataTwentySeven(FosEvet_Data data);
	public void onDataTwentyEight(FosEvet_Data data);
	public void onDataTwentyNine(FosEvet_Data data);
	public void onDataThirty(FosEvet_Data data);
	public void onDataThirtyOne(FosEvet_Data data);
	public void onDataThirtyTwo(FosEvet_Data data);
}
