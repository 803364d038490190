/*
 * Declares the callback contract for message-based results: each numbered route gets a success
 * handler and a failure handler, and each handler receives an android.os.Message. Two routes also
 * have handlers for specific codes. The interface only names the handlers; the code that holds a
 * MessageListener decides which one runs for a given message, and no state is shared through this
 * file. No method has a default body, so every implementing class must define all of them, even as
 * empty methods, and adding a declaration here breaks every existing implementer until it adds the
 * matching method.
 */
package com.zendevo.cloudipc.callback;

import android.os.Message;

public interface MessageListener {
	/**
	 * Declaration order has no effect on dispatch. This block, routes 10010 to 10022, is
	 * declared ahead of routes 10000 to 10009, and a caller reaches each handler only by its
	 * name, the one SafeHandler calls. The highest route in use is 10242, the last method in
	 * the file.
	 */
	void onMsg10010Succ(Message msg);
	/**
	 * The Fail handler for a route comes right after its Succ handler, and the pair is how an
	 * outcome is split. When adding a route, declare both so an implementer can see the whole pair
	 * at once.
	 */
	void onMsg10010Fail(Message msg);
	/**
	 * Each handler returns void, so a handler cannot hand a result back through its return value.
	 * If one of these runs inside an Android Handler's dispatch of a Looper message, that Message
	 * can be recycled after dispatch returns, so copy any field you need later instead of keeping
	 * the Message.
	 */
	void onMsg10011Succ(Message msg);
	void onMsg10011Fail(Message msg);
	void onMsg10012Succ(Message msg);
	void onMsg10012Fail(Message msg);
	void onMsg10013Succ(Message msg);
	void onMsg10013Fail(Message msg);
	void onMsg10014Succ(Message msg);
	void onMsg10014Fail(Message msg);
	void onMsg10015Succ(Message msg);
	void onMsg10015Fail(Message msg);
	void onMsg10016Succ(Message msg);
	void onMsg10016Fail(Message msg);
	void onMsg10017Succ(Message msg);
	void onMsg10017Fail(Message msg);
	void onMsg10018Succ(Message msg);
	void onMsg10018Fail(Message msg);
	void onMsg10019Succ(Message msg);
	void onMsg10019Fail(Message msg);
	void onMsg10020Succ(Message msg);
	void onMsg10020Fail(Message msg);
	void onMsg10021Succ(Message msg);
	void onMsg10021Fail(Message msg);
	void onMsg10022Succ(Message msg);
	void onMsg10022Fail(Message msg);

	/**
	 * This block follows the same one-pair-per-route pattern, with two exceptions. Route 10005 has
	 * extra code handlers, and the slot between 10007 and 10009 is named differently.
	 */
	void onMsg10000Succ(Message msg);
	void onMsg10000Fail(Message msg);
	void onMsg10001Succ(Message msg);
	void onMsg10001Fail(Message msg);
	void onMsg10002Succ(Message msg);
	void onMsg10002Fail(Message msg);
	void onMsg10003Succ(Message msg);
	void onMsg10003Fail(Message msg);
	void onMsg10004Succ(Message msg);
	void onMsg10004Fail(Message msg);
	/**
	 * Route 10005 is the only route in the first two blocks with handlers beyond a Succ/Fail pair.
	 */
	void onMsg10005Succ(Message msg);
	/**
	 * Six code handlers sit between 10005's Succ and Fail, each named after an integer. This lets
	 * the caller route each of those outcomes to its own method instead of sending them all to
	 * Fail.
	 */
	void onMsg10005Code2(Message msg);
	void onMsg10005Code3(Message msg);
	void onMsg10005Code4(Message msg);
	void onMsg10005Code10(Message msg);
	void onMsg10005Code11(Message msg);
	/**
	 * The suffix is a plain decimal integer written out as digits. Changing how it is spelled
	 * changes the method name that every implementer must match.
	 */
	void onMsg10005Code267386880(Message msg);
	/**
	 * For route 10005, this Fail handler is separate from the six code handlers above. An
	 * implementer that wants the same reaction for all of them has to forward each one here
	 * itself.
	 */
	void onMsg10005Fail(Message msg);
	void onMsg10006Succ(Message msg);
	void onMsg10006Fail(Message msg);
	void onMsg10007Succ(Message msg);
	void onMsg10007Fail(Message msg);
	/**
	 * No onMsg10008 pair is declared. This Discovery pair takes the position between 10007 and
	 * 10009, so a text search for a 10008 handler will not find it.
	 */
	void onDiscoverySucc(Message msg);
	void onDiscoveryFail(Message msg);
	void onMsg10009Succ(Message msg);
	void onMsg10009Fail(Message msg);

	/**
	 * From here to the end, each blank-line block holds thirteen consecutive routes, each with one
	 * Succ then one Fail, except the last block, which holds eleven.
	 */
	void onMsg10023Succ(Message msg);
	void onMsg10023Fail(Message msg);
	void onMsg10024Succ(Message msg);
	void onMsg10024Fail(Message msg);
	void onMsg10025Succ(Message msg);
	void onMsg10025Fail(Message msg);
	void onMsg10026Succ(Message msg);
	void onMsg10026Fail(Message msg);
	void onMsg10027Succ(Message msg);
	void onMsg10027Fail(Message msg);
	void onMsg10028Succ(Message msg);
	void onMsg10028Fail(Message msg);
	void onMsg10029Succ(Message msg);
	void onMsg10029Fail(Message msg);
	void onMsg10030Succ(Message msg);
	void onMsg10030Fail(Message msg);
	void onMsg10031Succ(Message msg);
	void onMsg10031Fail(Message msg);
	void onMsg10032Succ(Message msg);
	void onMsg10032Fail(Message msg);
	void onMsg10033Succ(Message msg);
	void onMsg10033Fail(Message msg);
	void onMsg10034Succ(Message msg);
	void onMsg10034Fail(Message msg);
	void onMsg10035Succ(Message msg);
	void onMsg10035Fail(Message msg);

	void onMsg10036Succ(Message msg);
	void onMsg10036Fail(Message msg);
	void onMsg10037Succ(Message msg);
	void onMsg10037Fail(Message msg);
	void onMsg10038Succ(Message msg);
	void onMsg10038Fail(Message msg);
	void onMsg10039Succ(Message msg);
	void onMsg10039Fail(Message msg);
	void onMsg10040Succ(Message msg);
	void onMsg10040Fail(Message msg);
	void onMsg10041Succ(Message msg);
	void onMsg10041Fail(Message msg);
	void onMsg10042Succ(Message msg);
	void onMsg10042Fail(Message msg);
	void onMsg10043Succ(Message msg);
	void onMsg10043Fail(Message msg);
	void onMsg10044Succ(Message msg);
	void onMsg10044Fail(Message msg);
	void onMsg10045Succ(Message msg);
	void onMsg10045Fail(Message msg);
	void onMsg10046Succ(Message msg);
	void onMsg10046Fail(Message msg);
	void onMsg10047Succ(Message msg);
	void onMsg10047Fail(Message msg);
	void onMsg10048Succ(Message msg);
	void onMsg10048Fail(Message msg);

	void onMsg10049Succ(Message msg);
	void onMsg10049Fail(Message msg);
	void onMsg10050Succ(Message msg);
	void onMsg10050Fail(Message msg);
	void onMsg10051Succ(Message msg);
	void onMsg10051Fail(Message msg);
	void onMsg10052Succ(Message msg);
	void onMsg10052Fail(Message msg);
	void onMsg10053Succ(Message msg);
	void onMsg10053Fail(Message msg);
	void onMsg10054Succ(Message msg);
	void onMsg10054Fail(Message msg);
	void onMsg10055Succ(Message msg);
	void onMsg10055Fail(Message msg);
	void onMsg10056Succ(Message msg);
	void onMsg10056Fail(Message msg);
	void onMsg10057Succ(Message msg);
	void onMsg10057Fail(Message msg);
	void onMsg10058Succ(Message msg);
	void onMsg10058Fail(Message msg);
	void onMsg10059Succ(Message msg);
	void onMsg10059Fail(Message msg);
	void onMsg10060Succ(Message msg);
	void onMsg10060Fail(Message msg);
	void onMsg10061Succ(Message msg);
	void onMsg10061Fail(Message msg);

	void onMsg10062Succ(Message msg);
	void onMsg10062Fail(Message msg);
	void onMsg10063Succ(Message msg);
	void onMsg10063Fail(Message msg);
	void onMsg10064Succ(Message msg);
	void onMsg10064Fail(Message msg);
	void onMsg10065Succ(Message msg);
	void onMsg10065Fail(Message msg);
	void onMsg10066Succ(Message msg);
	void onMsg10066Fail(Message msg);
	void onMsg10067Succ(Message msg);
	void onMsg10067Fail(Message msg);
	void onMsg10068Succ(Message msg);
	void onMsg10068Fail(Message msg);
	void onMsg10069Succ(Message msg);
	void onMsg10069Fail(Message msg);
	void onMsg10070Succ(Message msg);
	void onMsg10070Fail(Message msg);
	void onMsg10071Succ(Message msg);
	void onMsg10071Fail(Message msg);
	void onMsg10072Succ(Message msg);
	void onMsg10072Fail(Message msg);
	void onMsg10073Succ(Message msg);
	void onMsg10073Fail(Message msg);
	void onMsg10074Succ(Message msg);
	void onMsg10074Fail(Message msg);

	/**
	 * Every handler in these blocks has the same Message-only signature. Only the name tells two
	 * routes apart, so a handler placed under the wrong number compiles without complaint.
	 */
	void onMsg10075Succ(Message msg);
	void onMsg10075Fail(Message msg);
	void onMsg10076Succ(Message msg);
	void onMsg10076Fail(Message msg);
	void onMsg10077Succ(Message msg);
	void onMsg10077Fail(Message msg);
	void onMsg10078Succ(Message msg);
	void onMsg10078Fail(Message msg);
	void onMsg10079Succ(Message msg);
	void onMsg10079Fail(Message msg);
	void onMsg10080Succ(Message msg);
	void onMsg10080Fail(Message msg);
	void onMsg10081Succ(Message msg);
	void onMsg10081Fail(Message msg);
	void onMsg10082Succ(Message msg);
	void onMsg10082Fail(Message msg);
	void onMsg10083Succ(Message msg);
	void onMsg10083Fail(Message msg);
	void onMsg10084Succ(Message msg);
	void onMsg10084Fail(Message msg);
	void onMsg10085Succ(Message msg);
	void onMsg10085Fail(Message msg);
	void onMsg10086Succ(Message msg);
	void onMsg10086Fail(Message msg);
	void onMsg10087Succ(Message msg);
	void onMsg10087Fail(Message msg);

	void onMsg10088Succ(Message msg);
	void onMsg10088Fail(Message msg);
	void onMsg10089Succ(Message msg);
	void onMsg10089Fail(Message msg);
	void onMsg10090Succ(Message msg);
	void onMsg10090Fail(Message msg);
	void onMsg10091Succ(Message msg);
	void onMsg10091Fail(Message msg);
	void onMsg10092Succ(Message msg);
	void onMsg10092Fail(Message msg);
	void onMsg10093Succ(Message msg);
	void onMsg10093Fail(Message msg);
	void onMsg10094Succ(Message msg);
	void onMsg10094Fail(Message msg);
	void onMsg10095Succ(Message msg);
	void onMsg10095Fail(Message msg);
	void onMsg10096Succ(Message msg);
	void onMsg10096Fail(Message msg);
	void onMsg10097Succ(Message msg);
	void onMsg10097Fail(Message msg);
	void onMsg10098Succ(Message msg);
	void onMsg10098Fail(Message msg);
	void onMsg10099Succ(Message msg);
	void onMsg10099Fail(Message msg);
	void onMsg10100Succ(Message msg);
	void onMsg10100Fail(Message msg);

	void onMsg10101Succ(Message msg);
	void onMsg10101Fail(Message msg);
	void onMsg10102Succ(Message msg);
	void onMsg10102Fail(Message msg);
	void onMsg10103Succ(Message msg);
	void onMsg10103Fail(Message msg);
	void onMsg10104Succ(Message msg);
	void onMsg10104Fail(Message msg);
	void onMsg10105Succ(Message msg);
	void onMsg10105Fail(Message msg);
	void onMsg10106Succ(Message msg);
	void onMsg10106Fail(Message msg);
	void onMsg10107Succ(Message msg);
	void onMsg10107Fail(Message msg);
	void onMsg10108Succ(Message msg);
	void onMsg10108Fail(Message msg);
	void onMsg10109Succ(Message msg);
	void onMsg10109Fail(Message msg);
	void onMsg10110Succ(Message msg);
	void onMsg10110Fail(Message msg);
	void onMsg10111Succ(Message msg);
	void onMsg10111Fail(Message msg);
	void onMsg10112Succ(Message msg);
	void onMsg10112Fail(Message msg);
	void onMsg10113Succ(Message msg);
	void onMsg10113Fail(Message msg);

	/**
	 * This block still holds thirteen routes, but it spans 10114 to 10127 because one number in
	 * that range has no handlers.
	 */
	void onMsg10114Succ(Message msg);
	void onMsg10114Fail(Message msg);
	void onMsg10115Succ(Message msg);
	void onMsg10115Fail(Message msg);
	/**
	 * The numbering jumps from 10115 to 10117, and there is no onMsg10116 pair anywhere in the
	 * interface.
	 */
	void onMsg10117Succ(Message msg);
	void onMsg10117Fail(Message msg);
	void onMsg10118Succ(Message msg);
	void onMsg10118Fail(Message msg);
	void onMsg10119Succ(Message msg);
	void onMsg10119Fail(Message msg);
	void onMsg10120Succ(Message msg);
	void onMsg10120Fail(Message msg);
	void onMsg10121Succ(Message msg);
	void onMsg10121Fail(Message msg);
	void onMsg10122Succ(Message msg);
	void onMsg10122Fail(Message msg);
	void onMsg10123Succ(Message msg);
	void onMsg10123Fail(Message msg);
	void onMsg10124Succ(Message msg);
	void onMsg10124Fail(Message msg);
	void onMsg10125Succ(Message msg);
	void onMsg10125Fail(Message msg);
	void onMsg10126Succ(Message msg);
	void onMsg10126Fail(Message msg);
	void onMsg10127Succ(Message msg);
	void onMsg10127Fail(Message msg);

	void onMsg10128Succ(Message msg);
	void onMsg10128Fail(Message msg);
	void onMsg10129Succ(Message msg);
	void onMsg10129Fail(Message msg);
	void onMsg10130Succ(Message msg);
	void onMsg10130Fail(Message msg);
	void onMsg10131Succ(Message msg);
	void onMsg10131Fail(Message msg);
	void onMsg10132Succ(Message msg);
	void onMsg10132Fail(Message msg);
	void onMsg10133Succ(Message msg);
	void onMsg10133Fail(Message msg);
	void onMsg10134Succ(Message msg);
	void onMsg10134Fail(Message msg);
	void onMsg10135Succ(Message msg);
	void onMsg10135Fail(Message msg);
	void onMsg10136Succ(Message msg);
	void onMsg10136Fail(Message msg);
	void onMsg10137Succ(Message msg);
	void onMsg10137Fail(Message msg);
	void onMsg10138Succ(Message msg);
	void onMsg10138Fail(Message msg);
	void onMsg10139Succ(Message msg);
	void onMsg10139Fail(Message msg);
	void onMsg10140Succ(Message msg);
	void onMsg10140Fail(Message msg);

	void onMsg10141Succ(Message msg);
	void onMsg10141Fail(Message msg);
	void onMsg10142Succ(Message msg);
	void onMsg10142Fail(Message msg);
	void onMsg10143Succ(Message msg);
	void onMsg10143Fail(Message msg);
	void onMsg10144Succ(Message msg);
	void onMsg10144Fail(Message msg);
	void onMsg10145Succ(Message msg);
	void onMsg10145Fail(Message msg);
	void onMsg10146Succ(Message msg);
	void onMsg10146Fail(Message msg);
	void onMsg10147Succ(Message msg);
	void onMsg10147Fail(Message msg);
	void onMsg10148Succ(Message msg);
	void onMsg10148Fail(Message msg);
	void onMsg10149Succ(Message msg);
	void onMsg10149Fail(Message msg);
	void onMsg10150Succ(Message msg);
	void onMsg10150Fail(Message msg);
	void onMsg10151Succ(Message msg);
	void onMsg10151Fail(Message msg);
	void onMsg10152Succ(Message msg);
	void onMsg10152Fail(Message msg);
	void onMsg10153Succ(Message msg);
	void onMsg10153Fail(Message msg);

	void onMsg10154Succ(Message msg);
	void onMsg10154Fail(Message msg);
	void onMsg10155Succ(Message msg);
	void onMsg10155Fail(Message msg);
	void onMsg10156Succ(Message msg);
	void onMsg10156Fail(Message msg);
	void onMsg10157Succ(Message msg);
	void onMsg10157Fail(Message msg);
	void onMsg10158Succ(Message msg);
	void onMsg10158Fail(Message msg);
	void onMsg10159Succ(Message msg);
	void onMsg10159Fail(Message msg);
	void onMsg10160Succ(Message msg);
	void onMsg10160Fail(Message msg);
	void onMsg10161Succ(Message msg);
	void onMsg10161Fail(Message msg);
	void onMsg10162Succ(Message msg);
	void onMsg10162Fail(Message msg);
	void onMsg10163Succ(Message msg);
	void onMsg10163Fail(Message msg);
	void onMsg10164Succ(Message msg);
	void onMsg10164Fail(Message msg);
	void onMsg10165Succ(Message msg);
	void onMsg10165Fail(Message msg);
	void onMsg10166Succ(Message msg);
	void onMsg10166Fail(Message msg);

	void onMsg10167Succ(Message msg);
	void onMsg10167Fail(Message msg);
	void onMsg10168Succ(Message msg);
	void onMsg10168Fail(Message msg);
	void onMsg10169Succ(Message msg);
	void onMsg10169Fail(Message msg);
	void onMsg10170Succ(Message msg);
	void onMsg10170Fail(Message msg);
	void onMsg10171Succ(Message msg);
	void onMsg10171Fail(Message msg);
	void onMsg10172Succ(Message msg);
	void onMsg10172Fail(Message msg);
	void onMsg10173Succ(Message msg);
	void onMsg10173Fail(Message msg);
	void onMsg10174Succ(Message msg);
	void onMsg10174Fail(Message msg);
	void onMsg10175Succ(Message msg);
	void onMsg10175Fail(Message msg);
	void onMsg10176Succ(Message msg);
	void onMsg10176Fail(Message msg);
	void onMsg10177Succ(Message msg);
	void onMsg10177Fail(Message msg);
	void onMsg10178Succ(Message msg);
	void onMsg10178Fail(Message msg);
	void onMsg10179Succ(Message msg);
	void onMsg10179Fail(Message msg);

	void onMsg10180Succ(Message msg);
	void onMsg10180Fail(Message msg);
	void onMsg10181Succ(Message msg);
	void onMsg10181Fail(Message msg);
	void onMsg10182Succ(Message msg);
	void onMsg10182Fail(Message msg);
	void onMsg10183Succ(Message msg);
	void onMsg10183Fail(Message msg);
	void onMsg10184Succ(Message msg);
	void onMsg10184Fail(Message msg);
	void onMsg10185Succ(Message msg);
	void onMsg10185Fail(Message msg);
	void onMsg10186Succ(Message msg);
	void onMsg10186Fail(Message msg);
	void onMsg10187Succ(Message msg);
	void onMsg10187Fail(Message msg);
	void onMsg10188Succ(Message msg);
	void onMsg10188Fail(Message msg);
	void onMsg10189Succ(Message msg);
	void onMsg10189Fail(Message msg);
	void onMsg10190Succ(Message msg);
	void onMsg10190Fail(Message msg);
	void onMsg10191Succ(Message msg);
	void onMsg10191Fail(Message msg);
	void onMsg10192Succ(Message msg);
	void onMsg10192Fail(Message msg);

	void onMsg10193Succ(Message msg);
	void onMsg10193Fail(Message msg);
	void onMsg10194Succ(Message msg);
	void onMsg10194Fail(Message msg);
	void onMsg10195Succ(Message msg);
	void onMsg10195Fail(Message msg);
	void onMsg10196Succ(Message msg);
	void onMsg10196Fail(Message msg);
	void onMsg10197Succ(Message msg);
	void onMsg10197Fail(Message msg);
	void onMsg10198Succ(Message msg);
	void onMsg10198Fail(Message msg);
	void onMsg10199Succ(Message msg);
	void onMsg10199Fail(Message msg);
	void onMsg10200Succ(Message msg);
	void onMsg10200Fail(Message msg);
	void onMsg10201Succ(Message msg);
	void onMsg10201Fail(Message msg);
	void onMsg10202Succ(Message msg);
	void onMsg10202Fail(Message msg);
	void onMsg10203Succ(Message msg);
	void onMsg10203Fail(Message msg);
	void onMsg10204Succ(Message msg);
	void onMsg10204Fail(Message msg);
	void onMsg10205Succ(Message msg);
	void onMsg10205Fail(Message msg);

	void onMsg10206Succ(Message msg);
	void onMsg10206Fail(Message msg);
	void onMsg10207Succ(Message msg);
	void onMsg10207Fail(Message msg);
	void onMsg10208Succ(Message msg);
	void onMsg10208Fail(Message msg);
	void onMsg10209Succ(Message msg);
	void onMsg10209Fail(Message msg);
	void onMsg10210Succ(Message msg);
	void onMsg10210Fail(Message msg);
	void onMsg10211Succ(Message msg);
	void onMsg10211Fail(Message msg);
	void onMsg10212Succ(Message msg);
	void onMsg10212Fail(Message msg);
	void onMsg10213Succ(Message msg);
	void onMsg10213Fail(Message msg);
	void onMsg10214Succ(Message msg);
	void onMsg10214Fail(Message msg);
	void onMsg10215Succ(Message msg);
	void onMsg10215Fail(Message msg);
	void onMsg10216Succ(Message msg);
	void onMsg10216Fail(Message msg);
	void onMsg10217Succ(Message msg);
	void onMsg10217Fail(Message msg);
	void onMsg10218Succ(Message msg);
	void onMsg10218Fail(Message msg);

	void onMsg10219Succ(Message msg);
	void onMsg10219Fail(Message msg);
	void onMsg10220Succ(Message msg);
	void onMsg10220Fail(Message msg);
	void onMsg10221Succ(Message msg);
	void onMsg10221Fail(Message msg);
	void onMsg10222Succ(Message msg);
	void onMsg10222Fail(Message msg);
	void onMsg10223Succ(Message msg);
	void onMsg10223Fail(Message msg);
	void onMsg10224Succ(Message msg);
	void onMsg10224Fail(Message msg);
	void onMsg10225Succ(Message msg);
	void onMsg10225Fail(Message msg);
	void onMsg10226Succ(Message msg);
	void onMsg10226Fail(Message msg);
	void onMsg10227Succ(Message msg);
	void onMsg10227Fail(Message msg);
	void onMsg10228Succ(Message msg);
	void onMsg10228Fail(Message msg);
	void onMsg10229Succ(Message msg);
	void onMsg10229Fail(Message msg);
	void onMsg10230Succ(Message msg);
	void onMsg10230Fail(Message msg);
	void onMsg10231Succ(Message msg);
	void onMsg10231Fail(Message msg);

	void onMsg10232Succ(Message msg);
	void onMsg10232Fail(Message msg);
	void onMsg10233Succ(Message msg);
	void onMsg10233Fail(Message msg);
	void onMsg10234Succ(Message msg);
	void onMsg10234Fail(Message msg);
	void onMsg10235Succ(Message msg);
	void onMsg10235Fail(Message msg);
	void onMsg10236Succ(Message msg);
	void onMsg10236Fail(Message msg);
	void onMsg10237Succ(Message msg);
	void onMsg10237Fail(Message msg);
	void onMsg10238Succ(Message msg);
	void onMsg10238Fail(Message msg);
	void onMsg10239Succ(Message msg);
	void onMsg10239Fail(Message msg);
	void onMsg10240Succ(Message msg);
	void onMsg10240Fail(Message msg);
	void onMsg10241Succ(Message msg);
	void onMsg10241Fail(Message msg);
	/**
	 * Besides 10005, route 10242 is the only route with a handler beyond its Succ/Fail pair.
	 */
	void onMsg10242Succ(Message msg);
	/**
	 * A Java identifier cannot contain a minus sign, so the negative code is spelled out in words.
	 * Like 10005's code handlers, it sits between the route's Succ and Fail.
	 */
	void onMsg10242CodeMinusOne(Message msg);
	/**
	 * This Fail handler for 10242 is separate from the CodeMinusOne handler above it. An
	 * implementer has to handle each one on its own.
	 */
	void onMsg10242Fail(Message msg);

}
