package com.zendevo.cloudipc.callback;

import android.os.Message;

/**
 * All 491 methods are abstract, so each implementing class, anonymous ones included, must define
 * every one of them, even if only as an empty body. A lambda or method reference cannot stand in
 * for this type. Adding, removing or renaming any method breaks every implementer at compile time.
 */
public interface MessageListener {
	/**
	 * Declaration order has no effect on dispatch. This block, Twenty-Seven to Fifty-Two, is
	 * declared ahead of One to Twenty-Six, and a caller reaches each handler only by its
	 * spelled-out name. The highest number in use is Four Hundred Ninety-One, the last method in
	 * the file.
	 */
	void onMessageTwentySeven(Message msg);
	void onMessageTwentyEight(Message msg);
	void onMessageTwentyNine(Message msg);
	void onMessageThirty(Message msg);
	void onMessageThirtyOne(Message msg);
	void onMessageThirtyTwo(Message msg);
	void onMessageThirtyThree(Message msg);
	void onMessageThirtyFour(Message msg);
	void onMessageThirtyFive(Message msg);
	void onMessageThirtySix(Message msg);
	void onMessageThirtySeven(Message msg);
	void onMessageThirtyEight(Message msg);
	void onMessageThirtyNine(Message msg);
	void onMessageForty(Message msg);
	void onMessageFortyOne(Message msg);
	void onMessageFortyTwo(Message msg);
	void onMessageFortyThree(Message msg);
	void onMessageFortyFour(Message msg);
	void onMessageFortyFive(Message msg);
	void onMessageFortySix(Message msg);
	void onMessageFortySeven(Message msg);
	void onMessageFortyEight(Message msg);
	void onMessageFortyNine(Message msg);
	void onMessageFifty(Message msg);
	void onMessageFiftyOne(Message msg);
	void onMessageFiftyTwo(Message msg);

	/**
	 * The number lives in the method name rather than in a parameter, so code holding a numeric
	 * value cannot call the matching handler directly. It needs one explicit branch per method, or
	 * reflection. A caller using reflection is tied to these exact names and fails at run time,
	 * not compile time, if one is renamed here.
	 */
	void onMessageOne(Message msg);
	void onMessageTwo(Message msg);
	void onMessageThree(Message msg);
	void onMessageFour(Message msg);
	void onMessageFive(Message msg);
	void onMessageSix(Message msg);
	void onMessageSeven(Message msg);
	void onMessageEight(Message msg);
	void onMessageNine(Message msg);
	void onMessageTen(Message msg);
	void onMessageEleven(Message msg);
	void onMessageTwelve(Message msg);
	void onMessageThirteen(Message msg);
	void onMessageFourteen(Message msg);
	void onMessageFifteen(Message msg);
	void onMessageSixteen(Message msg);
	void onMessageSeventeen(Message msg);
	void onMessageEighteen(Message msg);
	void onMessageNineteen(Message msg);
	void onMessageTwenty(Message msg);
	void onMessageTwentyOne(Message msg);
	void onMessageTwentyTwo(Message msg);
	void onMessageTwentyThree(Message msg);
	void onMessageTwentyFour(Message msg);
	void onMessageTwentyFive(Message msg);
	void onMessageTwentySix(Message msg);

	/**
	 * When a Message is dispatched through a Handler and its Looper, the platform recycles it once
	 * handleMessage returns. An implementation that needs the contents later should copy what,
	 * arg1, arg2, obj or getData() during the call instead of keeping a reference to msg.
	 */
	void onMessageFiftyThree(Message msg);
	void onMessageFiftyFour(Message msg);
	void onMessageFiftyFive(Message msg);
	void onMessageFiftySix(Message msg);
	void onMessageFiftySeven(Message msg);
	void onMessageFiftyEight(Message msg);
	void onMessageFiftyNine(Message msg);
	void onMessageSixty(Message msg);
	void onMessageSixtyOne(Message msg);
	void onMessageSixtyTwo(Message msg);
	void onMessageSixtyThree(Message msg);
	void onMessageSixtyFour(Message msg);
	void onMessageSixtyFive(Message msg);
	void onMessageSixtySix(Message msg);
	void onMessageSixtySeven(Message msg);
	void onMessageSixtyEight(Message msg);
	void onMessageSixtyNine(Message msg);
	void onMessageSeventy(Message msg);
	void onMessageSeventyOne(Message msg);
	void onMessageSeventyTwo(Message msg);
	void onMessageSeventyThree(Message msg);
	void onMessageSeventyFour(Message msg);
	void onMessageSeventyFive(Message msg);
	void onMessageSeventySix(Message msg);
	void onMessageSeventySeven(Message msg);
	void onMessageSeventyEight(Message msg);

	/**
	 * Every handler returns void, so an implementation cannot report whether it acted on the
	 * message. A caller cannot use the return value to decide whether to pass the message to
	 * another handler.
	 */
	void onMessageSeventyNine(Message msg);
	void onMessageEighty(Message msg);
	void onMessageEightyOne(Message msg);
	void onMessageEightyTwo(Message msg);
	void onMessageEightyThree(Message msg);
	void onMessageEightyFour(Message msg);
	void onMessageEightyFive(Message msg);
	void onMessageEightySix(Message msg);
	void onMessageEightySeven(Message msg);
	void onMessageEightyEight(Message msg);
	void onMessageEightyNine(Message msg);
	void onMessageNinety(Message msg);
	void onMessageNinetyOne(Message msg);
	void onMessageNinetyTwo(Message msg);
	void onMessageNinetyThree(Message msg);
	void onMessageNinetyFour(Message msg);
	void onMessageNinetyFive(Message msg);
	void onMessageNinetySix(Message msg);
	void onMessageNinetySeven(Message msg);
	void onMessageNinetyEight(Message msg);
	void onMessageNinetyNine(Message msg);
	void onMessageOneHundred(Message msg);
	void onMessageOneHundredOne(Message msg);
	void onMessageOneHundredTwo(Message msg);
	void onMessageOneHundredThree(Message msg);
	void onMessageOneHundredFour(Message msg);

	/**
	 * msg is not annotated for nullability, so nothing in this interface guarantees it is
	 * non-null.
	 */
	void onMessageOneHundredFive(Message msg);
	void onMessageOneHundredSix(Message msg);
	void onMessageOneHundredSeven(Message msg);
	void onMessageOneHundredEight(Message msg);
	void onMessageOneHundredNine(Message msg);
	void onMessageOneHundredTen(Message msg);
	void onMessageOneHundredEleven(Message msg);
	void onMessageOneHundredTwelve(Message msg);
	void onMessageOneHundredThirteen(Message msg);
	void onMessageOneHundredFourteen(Message msg);
	void onMessageOneHundredFifteen(Message msg);
	void onMessageOneHundredSixteen(Message msg);
	void onMessageOneHundredSeventeen(Message msg);
	void onMessageOneHundredEighteen(Message msg);
	void onMessageOneHundredNineteen(Message msg);
	void onMessageOneHundredTwenty(Message msg);
	void onMessageOneHundredTwentyOne(Message msg);
	void onMessageOneHundredTwentyTwo(Message msg);
	void onMessageOneHundredTwentyThree(Message msg);
	void onMessageOneHundredTwentyFour(Message msg);
	void onMessageOneHundredTwentyFive(Message msg);
	void onMessageOneHundredTwentySix(Message msg);
	void onMessageOneHundredTwentySeven(Message msg);
	void onMessageOneHundredTwentyEight(Message msg);
	void onMessageOneHundredTwentyNine(Message msg);
	void onMessageOneHundredThirty(Message msg);

	void onMessageOneHundredThirtyOne(Message msg);
	void onMessageOneHundredThirtyTwo(Message msg);
	void onMessageOneHundredThirtyThree(Message msg);
	void onMessageOneHundredThirtyFour(Message msg);
	void onMessageOneHundredThirtyFive(Message msg);
	void onMessageOneHundredThirtySix(Message msg);
	void onMessageOneHundredThirtySeven(Message msg);
	void onMessageOneHundredThirtyEight(Message msg);
	void onMessageOneHundredThirtyNine(Message msg);
	void onMessageOneHundredForty(Message msg);
	void onMessageOneHundredFortyOne(Message msg);
	void onMessageOneHundredFortyTwo(Message msg);
	void onMessageOneHundredFortyThree(Message msg);
	void onMessageOneHundredFortyFour(Message msg);
	void onMessageOneHundredFortyFive(Message msg);
	void onMessageOneHundredFortySix(Message msg);
	void onMessageOneHundredFortySeven(Message msg);
	void onMessageOneHundredFortyEight(Message msg);
	void onMessageOneHundredFortyNine(Message msg);
	void onMessageOneHundredFifty(Message msg);
	void onMessageOneHundredFiftyOne(Message msg);
	void onMessageOneHundredFiftyTwo(Message msg);
	void onMessageOneHundredFiftyThree(Message msg);
	void onMessageOneHundredFiftyFour(Message msg);
	void onMessageOneHundredFiftyFive(Message msg);
	void onMessageOneHundredFiftySix(Message msg);

	void onMessageOneHundredFiftySeven(Message msg);
	void onMessageOneHundredFiftyEight(Message msg);
	void onMessageOneHundredFiftyNine(Message msg);
	void onMessageOneHundredSixty(Message msg);
	void onMessageOneHundredSixtyOne(Message msg);
	void onMessageOneHundredSixtyTwo(Message msg);
	void onMessageOneHundredSixtyThree(Message msg);
	void onMessageOneHundredSixtyFour(Message msg);
	void onMessageOneHundredSixtyFive(Message msg);
	void onMessageOneHundredSixtySix(Message msg);
	void onMessageOneHundredSixtySeven(Message msg);
	void onMessageOneHundredSixtyEight(Message msg);
	void onMessageOneHundredSixtyNine(Message msg);
	void onMessageOneHundredSeventy(Message msg);
	void onMessageOneHundredSeventyOne(Message msg);
	void onMessageOneHundredSeventyTwo(Message msg);
	void onMessageOneHundredSeventyThree(Message msg);
	void onMessageOneHundredSeventyFour(Message msg);
	void onMessageOneHundredSeventyFive(Message msg);
	void onMessageOneHundredSeventySix(Message msg);
	void onMessageOneHundredSeventySeven(Message msg);
	void onMessageOneHundredSeventyEight(Message msg);
	void onMessageOneHundredSeventyNine(Message msg);
	void onMessageOneHundredEighty(Message msg);
	void onMessageOneHundredEightyOne(Message msg);
	void onMessageOneHundredEightyTwo(Message msg);

	void onMessageOneHundredEightyThree(Message msg);
	void onMessageOneHundredEightyFour(Message msg);
	void onMessageOneHundredEightyFive(Message msg);
	void onMessageOneHundredEightySix(Message msg);
	void onMessageOneHundredEightySeven(Message msg);
	void onMessageOneHundredEightyEight(Message msg);
	void onMessageOneHundredEightyNine(Message msg);
	void onMessageOneHundredNinety(Message msg);
	void onMessageOneHundredNinetyOne(Message msg);
	void onMessageOneHundredNinetyTwo(Message msg);
	void onMessageOneHundredNinetyThree(Message msg);
	void onMessageOneHundredNinetyFour(Message msg);
	void onMessageOneHundredNinetyFive(Message msg);
	void onMessageOneHundredNinetySix(Message msg);
	void onMessageOneHundredNinetySeven(Message msg);
	void onMessageOneHundredNinetyEight(Message msg);
	void onMessageOneHundredNinetyNine(Message msg);
	void onMessageTwoHundred(Message msg);
	void onMessageTwoHundredOne(Message msg);
	void onMessageTwoHundredTwo(Message msg);
	void onMessageTwoHundredThree(Message msg);
	void onMessageTwoHundredFour(Message msg);
	void onMessageTwoHundredFive(Message msg);
	void onMessageTwoHundredSix(Message msg);
	void onMessageTwoHundredSeven(Message msg);
	void onMessageTwoHundredEight(Message msg);

	void onMessageTwoHundredNine(Message msg);
	void onMessageTwoHundredTen(Message msg);
	void onMessageTwoHundredEleven(Message msg);
	void onMessageTwoHundredTwelve(Message msg);
	void onMessageTwoHundredThirteen(Message msg);
	void onMessageTwoHundredFourteen(Message msg);
	void onMessageTwoHundredFifteen(Message msg);
	void onMessageTwoHundredSixteen(Message msg);
	void onMessageTwoHundredSeventeen(Message msg);
	void onMessageTwoHundredEighteen(Message msg);
	void onMessageTwoHundredNineteen(Message msg);
	void onMessageTwoHundredTwenty(Message msg);
	void onMessageTwoHundredTwentyOne(Message msg);
	void onMessageTwoHundredTwentyTwo(Message msg);
	void onMessageTwoHundredTwentyThree(Message msg);
	void onMessageTwoHundredTwentyFour(Message msg);
	void onMessageTwoHundredTwentyFive(Message msg);
	void onMessageTwoHundredTwentySix(Message msg);
	void onMessageTwoHundredTwentySeven(Message msg);
	void onMessageTwoHundredTwentyEight(Message msg);
	void onMessageTwoHundredTwentyNine(Message msg);
	void onMessageTwoHundredThirty(Message msg);
	void onMessageTwoHundredThirtyOne(Message msg);
	void onMessageTwoHundredThirtyTwo(Message msg);
	void onMessageTwoHundredThirtyThree(Message msg);
	void onMessageTwoHundredThirtyFour(Message msg);

	void onMessageTwoHundredThirtyFive(Message msg);
	void onMessageTwoHundredThirtySix(Message msg);
	void onMessageTwoHundredThirtySeven(Message msg);
	void onMessageTwoHundredThirtyEight(Message msg);
	void onMessageTwoHundredThirtyNine(Message msg);
	void onMessageTwoHundredForty(Message msg);
	void onMessageTwoHundredFortyOne(Message msg);
	void onMessageTwoHundredFortyTwo(Message msg);
	void onMessageTwoHundredFortyThree(Message msg);
	void onMessageTwoHundredFortyFour(Message msg);
	void onMessageTwoHundredFortyFive(Message msg);
	void onMessageTwoHundredFortySix(Message msg);
	void onMessageTwoHundredFortySeven(Message msg);
	void onMessageTwoHundredFortyEight(Message msg);
	void onMessageTwoHundredFortyNine(Message msg);
	void onMessageTwoHundredFifty(Message msg);
	void onMessageTwoHundredFiftyOne(Message msg);
	void onMessageTwoHundredFiftyTwo(Message msg);
	void onMessageTwoHundredFiftyThree(Message msg);
	void onMessageTwoHundredFiftyFour(Message msg);
	void onMessageTwoHundredFiftyFive(Message msg);
	void onMessageTwoHundredFiftySix(Message msg);
	void onMessageTwoHundredFiftySeven(Message msg);
	void onMessageTwoHundredFiftyEight(Message msg);
	void onMessageTwoHundredFiftyNine(Message msg);
	void onMessageTwoHundredSixty(Message msg);

	void onMessageTwoHundredSixtyOne(Message msg);
	void onMessageTwoHundredSixtyTwo(Message msg);
	void onMessageTwoHundredSixtyThree(Message msg);
	void onMessageTwoHundredSixtyFour(Message msg);
	void onMessageTwoHundredSixtyFive(Message msg);
	void onMessageTwoHundredSixtySix(Message msg);
	void onMessageTwoHundredSixtySeven(Message msg);
	void onMessageTwoHundredSixtyEight(Message msg);
	void onMessageTwoHundredSixtyNine(Message msg);
	void onMessageTwoHundredSeventy(Message msg);
	void onMessageTwoHundredSeventyOne(Message msg);
	void onMessageTwoHundredSeventyTwo(Message msg);
	void onMessageTwoHundredSeventyThree(Message msg);
	void onMessageTwoHundredSeventyFour(Message msg);
	void onMessageTwoHundredSeventyFive(Message msg);
	void onMessageTwoHundredSeventySix(Message msg);
	void onMessageTwoHundredSeventySeven(Message msg);
	void onMessageTwoHundredSeventyEight(Message msg);
	void onMessageTwoHundredSeventyNine(Message msg);
	void onMessageTwoHundredEighty(Message msg);
	void onMessageTwoHundredEightyOne(Message msg);
	void onMessageTwoHundredEightyTwo(Message msg);
	void onMessageTwoHundredEightyThree(Message msg);
	void onMessageTwoHundredEightyFour(Message msg);
	void onMessageTwoHundredEightyFive(Message msg);
	void onMessageTwoHundredEightySix(Message msg);

	void onMessageTwoHundredEightySeven(Message msg);
	void onMessageTwoHundredEightyEight(Message msg);
	void onMessageTwoHundredEightyNine(Message msg);
	void onMessageTwoHundredNinety(Message msg);
	void onMessageTwoHundredNinetyOne(Message msg);
	void onMessageTwoHundredNinetyTwo(Message msg);
	void onMessageTwoHundredNinetyThree(Message msg);
	void onMessageTwoHundredNinetyFour(Message msg);
	void onMessageTwoHundredNinetyFive(Message msg);
	void onMessageTwoHundredNinetySix(Message msg);
	void onMessageTwoHundredNinetySeven(Message msg);
	void onMessageTwoHundredNinetyEight(Message msg);
	void onMessageTwoHundredNinetyNine(Message msg);
	void onMessageThreeHundred(Message msg);
	void onMessageThreeHundredOne(Message msg);
	void onMessageThreeHundredTwo(Message msg);
	void onMessageThreeHundredThree(Message msg);
	void onMessageThreeHundredFour(Message msg);
	void onMessageThreeHundredFive(Message msg);
	void onMessageThreeHundredSix(Message msg);
	void onMessageThreeHundredSeven(Message msg);
	void onMessageThreeHundredEight(Message msg);
	void onMessageThreeHundredNine(Message msg);
	void onMessageThreeHundredTen(Message msg);
	void onMessageThreeHundredEleven(Message msg);
	void onMessageThreeHundredTwelve(Message msg);

	void onMessageThreeHundredThirteen(Message msg);
	void onMessageThreeHundredFourteen(Message msg);
	void onMessageThreeHundredFifteen(Message msg);
	void onMessageThreeHundredSixteen(Message msg);
	void onMessageThreeHundredSeventeen(Message msg);
	void onMessageThreeHundredEighteen(Message msg);
	void onMessageThreeHundredNineteen(Message msg);
	void onMessageThreeHundredTwenty(Message msg);
	void onMessageThreeHundredTwentyOne(Message msg);
	void onMessageThreeHundredTwentyTwo(Message msg);
	void onMessageThreeHundredTwentyThree(Message msg);
	void onMessageThreeHundredTwentyFour(Message msg);
	void onMessageThreeHundredTwentyFive(Message msg);
	void onMessageThreeHundredTwentySix(Message msg);
	void onMessageThreeHundredTwentySeven(Message msg);
	void onMessageThreeHundredTwentyEight(Message msg);
	void onMessageThreeHundredTwentyNine(Message msg);
	void onMessageThreeHundredThirty(Message msg);
	void onMessageThreeHundredThirtyOne(Message msg);
	void onMessageThreeHundredThirtyTwo(Message msg);
	void onMessageThreeHundredThirtyThree(Message msg);
	void onMessageThreeHundredThirtyFour(Message msg);
	void onMessageThreeHundredThirtyFive(Message msg);
	void onMessageThreeHundredThirtySix(Message msg);
	void onMessageThreeHundredThirtySeven(Message msg);
	void onMessageThreeHundredThirtyEight(Message msg);

	void onMessageThreeHundredThirtyNine(Message msg);
	void onMessageThreeHundredForty(Message msg);
	void onMessageThreeHundredFortyOne(Message msg);
	void onMessageThreeHundredFortyTwo(Message msg);
	void onMessageThreeHundredFortyThree(Message msg);
	void onMessageThreeHundredFortyFour(Message msg);
	void onMessageThreeHundredFortyFive(Message msg);
	void onMessageThreeHundredFortySix(Message msg);
	void onMessageThreeHundredFortySeven(Message msg);
	void onMessageThreeHundredFortyEight(Message msg);
	void onMessageThreeHundredFortyNine(Message msg);
	void onMessageThreeHundredFifty(Message msg);
	void onMessageThreeHundredFiftyOne(Message msg);
	void onMessageThreeHundredFiftyTwo(Message msg);
	void onMessageThreeHundredFiftyThree(Message msg);
	void onMessageThreeHundredFiftyFour(Message msg);
	void onMessageThreeHundredFiftyFive(Message msg);
	void onMessageThreeHundredFiftySix(Message msg);
	void onMessageThreeHundredFiftySeven(Message msg);
	void onMessageThreeHundredFiftyEight(Message msg);
	void onMessageThreeHundredFiftyNine(Message msg);
	void onMessageThreeHundredSixty(Message msg);
	void onMessageThreeHundredSixtyOne(Message msg);
	void onMessageThreeHundredSixtyTwo(Message msg);
	void onMessageThreeHundredSixtyThree(Message msg);
	void onMessageThreeHundredSixtyFour(Message msg);

	void onMessageThreeHundredSixtyFive(Message msg);
	void onMessageThreeHundredSixtySix(Message msg);
	void onMessageThreeHundredSixtySeven(Message msg);
	void onMessageThreeHundredSixtyEight(Message msg);
	void onMessageThreeHundredSixtyNine(Message msg);
	void onMessageThreeHundredSeventy(Message msg);
	void onMessageThreeHundredSeventyOne(Message msg);
	void onMessageThreeHundredSeventyTwo(Message msg);
	void onMessageThreeHundredSeventyThree(Message msg);
	void onMessageThreeHundredSeventyFour(Message msg);
	void onMessageThreeHundredSeventyFive(Message msg);
	void onMessageThreeHundredSeventySix(Message msg);
	void onMessageThreeHundredSeventySeven(Message msg);
	void onMessageThreeHundredSeventyEight(Message msg);
	void onMessageThreeHundredSeventyNine(Message msg);
	void onMessageThreeHundredEighty(Message msg);
	void onMessageThreeHundredEightyOne(Message msg);
	void onMessageThreeHundredEightyTwo(Message msg);
	void onMessageThreeHundredEightyThree(Message msg);
	void onMessageThreeHundredEightyFour(Message msg);
	void onMessageThreeHundredEightyFive(Message msg);
	void onMessageThreeHundredEightySix(Message msg);
	void onMessageThreeHundredEightySeven(Message msg);
	void onMessageThreeHundredEightyEight(Message msg);
	void onMessageThreeHundredEightyNine(Message msg);
	void onMessageThreeHundredNinety(Message msg);

	void onMessageThreeHundredNinetyOne(Message msg);
	void onMessageThreeHundredNinetyTwo(Message msg);
	void onMessageThreeHundredNinetyThree(Message msg);
	void onMessageThreeHundredNinetyFour(Message msg);
	void onMessageThreeHundredNinetyFive(Message msg);
	void onMessageThreeHundredNinetySix(Message msg);
	void onMessageThreeHundredNinetySeven(Message msg);
	void onMessageThreeHundredNinetyEight(Message msg);
	void onMessageThreeHundredNinetyNine(Message msg);
	void onMessageFourHundred(Message msg);
	void onMessageFourHundredOne(Message msg);
	void onMessageFourHundredTwo(Message msg);
	void onMessageFourHundredThree(Message msg);
	void onMessageFourHundredFour(Message msg);
	void onMessageFourHundredFive(Message msg);
	void onMessageFourHundredSix(Message msg);
	void onMessageFourHundredSeven(Message msg);
	void onMessageFourHundredEight(Message msg);
	void onMessageFourHundredNine(Message msg);
	void onMessageFourHundredTen(Message msg);
	void onMessageFourHundredEleven(Message msg);
	void onMessageFourHundredTwelve(Message msg);
	void onMessageFourHundredThirteen(Message msg);
	void onMessageFourHundredFourteen(Message msg);
	void onMessageFourHundredFifteen(Message msg);
	void onMessageFourHundredSixteen(Message msg);

	void onMessageFourHundredSeventeen(Message msg);
	void onMessageFourHundredEighteen(Message msg);
	void onMessageFourHundredNineteen(Message msg);
	void onMessageFourHundredTwenty(Message msg);
	void onMessageFourHundredTwentyOne(Message msg);
	void onMessageFourHundredTwentyTwo(Message msg);
	void onMessageFourHundredTwentyThree(Message msg);
	void onMessageFourHundredTwentyFour(Message msg);
	void onMessageFourHundredTwentyFive(Message msg);
	void onMessageFourHundredTwentySix(Message msg);
	void onMessageFourHundredTwentySeven(Message msg);
	void onMessageFourHundredTwentyEight(Message msg);
	void onMessageFourHundredTwentyNine(Message msg);
	void onMessageFourHundredThirty(Message msg);
	void onMessageFourHundredThirtyOne(Message msg);
	void onMessageFourHundredThirtyTwo(Message msg);
	void onMessageFourHundredThirtyThree(Message msg);
	void onMessageFourHundredThirtyFour(Message msg);
	void onMessageFourHundredThirtyFive(Message msg);
	void onMessageFourHundredThirtySix(Message msg);
	void onMessageFourHundredThirtySeven(Message msg);
	void onMessageFourHundredThirtyEight(Message msg);
	void onMessageFourHundredThirtyNine(Message msg);
	void onMessageFourHundredForty(Message msg);
	void onMessageFourHundredFortyOne(Message msg);
	void onMessageFourHundredFortyTwo(Message msg);

	void onMessageFourHundredFortyThree(Message msg);
	void onMessageFourHundredFortyFour(Message msg);
	void onMessageFourHundredFortyFive(Message msg);
	void onMessageFourHundredFortySix(Message msg);
	void onMessageFourHundredFortySeven(Message msg);
	void onMessageFourHundredFortyEight(Message msg);
	void onMessageFourHundredFortyNine(Message msg);
	void onMessageFourHundredFifty(Message msg);
	void onMessageFourHundredFiftyOne(Message msg);
	void onMessageFourHundredFiftyTwo(Message msg);
	void onMessageFourHundredFiftyThree(Message msg);
	void onMessageFourHundredFiftyFour(Message msg);
	void onMessageFourHundredFiftyFive(Message msg);
	void onMessageFourHundredFiftySix(Message msg);
	void onMessageFourHundredFiftySeven(Message msg);
	void onMessageFourHundredFiftyEight(Message msg);
	void onMessageFourHundredFiftyNine(Message msg);
	void onMessageFourHundredSixty(Message msg);
	void onMessageFourHundredSixtyOne(Message msg);
	void onMessageFourHundredSixtyTwo(Message msg);
	void onMessageFourHundredSixtyThree(Message msg);
	void onMessageFourHundredSixtyFour(Message msg);
	void onMessageFourHundredSixtyFive(Message msg);
	void onMessageFourHundredSixtySix(Message msg);
	void onMessageFourHundredSixtySeven(Message msg);
	void onMessageFourHundredSixtyEight(Message msg);

	void onMessageFourHundredSixtyNine(Message msg);
	void onMessageFourHundredSeventy(Message msg);
	void onMessageFourHundredSeventyOne(Message msg);
	void onMessageFourHundredSeventyTwo(Message msg);
	void onMessageFourHundredSeventyThree(Message msg);
	void onMessageFourHundredSeventyFour(Message msg);
	void onMessageFourHundredSeventyFive(Message msg);
	void onMessageFourHundredSeventySix(Message msg);
	void onMessageFourHundredSeventySeven(Message msg);
	void onMessageFourHundredSeventyEight(Message msg);
	void onMessageFourHundredSeventyNine(Message msg);
	void onMessageFourHundredEighty(Message msg);
	void onMessageFourHundredEightyOne(Message msg);
	void onMessageFourHundredEightyTwo(Message msg);
	void onMessageFourHundredEightyThree(Message msg);
	void onMessageFourHundredEightyFour(Message msg);
	void onMessageFourHundredEightyFive(Message msg);
	void onMessageFourHundredEightySix(Message msg);
	void onMessageFourHundredEightySeven(Message msg);
	void onMessageFourHundredEightyEight(Message msg);
	void onMessageFourHundredEightyNine(Message msg);
	void onMessageFourHundredNinety(Message msg);
	void onMessageFourHundredNinetyOne(Message msg);

}
