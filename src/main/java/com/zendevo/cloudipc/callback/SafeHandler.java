/*
 * Dispatches result messages posted to this handler to one listener callback, chosen by two
 * integer fields of the Message: arg1 selects a private route method, and what, read inside that
 * route, selects between a success callback when it equals 0 and a failure callback for any other
 * value, with three routes naming extra what values. The Looper calls handleMessage, handleMessage
 * switches on arg1, and the chosen route makes one listener call and returns. The only shared
 * state is the listener given to the constructor, which is read on every dispatch and never
 * reassigned here. Messages whose arg1 matches no case are consumed without any callback, and so
 * is every message while the listener is null.
 */
package com.zendevo.cloudipc.callback;

import android.os.Handler;
import android.os.Message;
import com.zendevo.cloudipc.helper.LogUtil;

/**
 * Routes SDK result messages to the listener by message type (arg1)
 * and result code (what, 0 meaning success).
 */
public class SafeHandler extends Handler {

	/**
	 * Receiver of every callback. It is set once by the constructor and not changed anywhere in
	 * this class, so a handler built with null stays silent for its whole life instead of failing
	 * on the first message.
	 */
	private MessageListener listener;

	/**
	 * The implicit super() call is Handler's no-argument constructor, which binds this handler to
	 * the Looper of the constructing thread. Construction must therefore happen on a thread that
	 * already has a Looper, and every listener callback later runs on that same thread. The
	 * reference is stored as given, so callbacks go straight to the passed-in object with nothing
	 * wrapped around it.
	 */
	public SafeHandler(MessageListener listener) {
		this.listener = listener;
	}

	/**
	 * Called by the Looper once for each delivered message. The Looper recycles the Message after
	 * this method returns, so a listener that needs its fields or obj later must copy them during
	 * the callback instead of keeping the Message. Messages posted as Runnables never reach this
	 * method, because Handler.dispatchMessage runs the Runnable instead.
	 */
	@Override
	public void handleMessage(Message msg) {
		// This one check covers every route method, since none of them test listener themselves
		// and all rely on being reached only through this branch. With a null listener the message
		// is dropped without logging, whatever its arg1 or what.
		if (listener != null) {
			// arg1 carries the message type and picks the route, and what is left for the route to
			// read as the result code. Each case calls one route and then breaks, so at most one
			// route runs per message. For example, arg1 10008 with what 0 goes to route10008,
			// which logs and calls onDiscoverySucc.
			switch (msg.arg1) {
			// Case labels run upward from 10000 to 10242, and each label calls the route with the
			// same numeric suffix. That route in turn calls listener methods carrying the same
			// number, with route10008 the one exception in naming. The order of labels does not
			// affect matching, so a new case can go anywhere in the switch.
			case 10000:
				route10000(msg);
				break;
			case 10001:
				route10001(msg);
				break;
			case 10002:
				route10002(msg);
				break;
			case 10003:
				route10003(msg);
				break;
			case 10004:
				route10004(msg);
				break;
			case 10005:
				route10005(msg);
				break;
			case 10006:
				route10006(msg);
				break;
			case 10007:
				route10007(msg);
				break;
			case 10008:
				route10008(msg);
				break;
			case 10009:
				route10009(msg);
				break;
			case 10010:
				route10010(msg);
				break;
			case 10011:
				route10011(msg);
				break;
			case 10012:
				route10012(msg);
				break;
			case 10013:
				route10013(msg);
				break;
			case 10014:
				route10014(msg);
				break;
			case 10015:
				route10015(msg);
				break;
			case 10016:
				route10016(msg);
				break;
			case 10017:
				route10017(msg);
				break;
			case 10018:
				route10018(msg);
				break;
			case 10019:
				route10019(msg);
				break;
			case 10020:
				route10020(msg);
				break;
			case 10021:
				route10021(msg);
				break;
			case 10022:
				route10022(msg);
				break;
			case 10023:
				route10023(msg);
				break;
			case 10024:
				route10024(msg);
				break;
			case 10025:
				route10025(msg);
				break;
			case 10026:
				route10026(msg);
				break;
			case 10027:
				route10027(msg);
				break;
			case 10028:
				route10028(msg);
				break;
			case 10029:
				route10029(msg);
				break;
			case 10030:
				route10030(msg);
				break;
			case 10031:
				route10031(msg);
				break;
			case 10032:
				route10032(msg);
				break;
			case 10033:
				route10033(msg);
				break;
			case 10034:
				route10034(msg);
				break;
			case 10035:
				route10035(msg);
				break;
			case 10036:
				route10036(msg);
				break;
			case 10037:
				route10037(msg);
				break;
			case 10038:
				route10038(msg);
				break;
			case 10039:
				route10039(msg);
				break;
			case 10040:
				route10040(msg);
				break;
			case 10041:
				route10041(msg);
				break;
			case 10042:
				route10042(msg);
				break;
			case 10043:
				route10043(msg);
				break;
			case 10044:
				route10044(msg);
				break;
			case 10045:
				route10045(msg);
				break;
			case 10046:
				route10046(msg);
				break;
			case 10047:
				route10047(msg);
				break;
			case 10048:
				route10048(msg);
				break;
			case 10049:
				route10049(msg);
				break;
			case 10050:
				route10050(msg);
				break;
			case 10051:
				route10051(msg);
				break;
			case 10052:
				route10052(msg);
				break;
			case 10053:
				route10053(msg);
				break;
			case 10054:
				route10054(msg);
				break;
			case 10055:
				route10055(msg);
				break;
			case 10056:
				route10056(msg);
				break;
			case 10057:
				route10057(msg);
				break;
			case 10058:
				route10058(msg);
				break;
			case 10059:
				route10059(msg);
				break;
			case 10060:
				route10060(msg);
				break;
			case 10061:
				route10061(msg);
				break;
			case 10062:
				route10062(msg);
				break;
			case 10063:
				route10063(msg);
				break;
			case 10064:
				route10064(msg);
				break;
			case 10065:
				route10065(msg);
				break;
			case 10066:
				route10066(msg);
				break;
			case 10067:
				route10067(msg);
				break;
			case 10068:
				route10068(msg);
				break;
			case 10069:
				route10069(msg);
				break;
			case 10070:
				route10070(msg);
				break;
			case 10071:
				route10071(msg);
				break;
			case 10072:
				route10072(msg);
				break;
			case 10073:
				route10073(msg);
				break;
			case 10074:
				route10074(msg);
				break;
			case 10075:
				route10075(msg);
				break;
			case 10076:
				route10076(msg);
				break;
			case 10077:
				route10077(msg);
				break;
			case 10078:
				route10078(msg);
				break;
			case 10079:
				route10079(msg);
				break;
			case 10080:
				route10080(msg);
				break;
			case 10081:
				route10081(msg);
				break;
			case 10082:
				route10082(msg);
				break;
			case 10083:
				route10083(msg);
				break;
			case 10084:
				route10084(msg);
				break;
			case 10085:
				route10085(msg);
				break;
			case 10086:
				route10086(msg);
				break;
			case 10087:
				route10087(msg);
				break;
			case 10088:
				route10088(msg);
				break;
			case 10089:
				route10089(msg);
				break;
			case 10090:
				route10090(msg);
				break;
			case 10091:
				route10091(msg);
				break;
			case 10092:
				route10092(msg);
				break;
			case 10093:
				route10093(msg);
				break;
			case 10094:
				route10094(msg);
				break;
			case 10095:
				route10095(msg);
				break;
			case 10096:
				route10096(msg);
				break;
			case 10097:
				route10097(msg);
				break;
			case 10098:
				route10098(msg);
				break;
			case 10099:
				route10099(msg);
				break;
			case 10100:
				route10100(msg);
				break;
			case 10101:
				route10101(msg);
				break;
			case 10102:
				route10102(msg);
				break;
			case 10103:
				route10103(msg);
				break;
			case 10104:
				route10104(msg);
				break;
			case 10105:
				route10105(msg);
				break;
			case 10106:
				route10106(msg);
				break;
			case 10107:
				route10107(msg);
				break;
			case 10108:
				route10108(msg);
				break;
			case 10109:
				route10109(msg);
				break;
			case 10110:
				route10110(msg);
				break;
			case 10111:
				route10111(msg);
				break;
			case 10112:
				route10112(msg);
				break;
			case 10113:
				route10113(msg);
				break;
			case 10114:
				route10114(msg);
				break;
			case 10115:
				route10115(msg);
				break;
			// No case exists for 10116, so a message with that arg1 reaches default and is dropped
			// like any unknown type, even when a listener is set. Handling a type in this gap
			// takes a case here, a matching route method and the listener callbacks that route
			// calls.
			case 10117:
				route10117(msg);
				break;
			case 10118:
				route10118(msg);
				break;
			case 10119:
				route10119(msg);
				break;
			case 10120:
				route10120(msg);
				break;
			case 10121:
				route10121(msg);
				break;
			case 10122:
				route10122(msg);
				break;
			case 10123:
				route10123(msg);
				break;
			case 10124:
				route10124(msg);
				break;
			case 10125:
				route10125(msg);
				break;
			case 10126:
				route10126(msg);
				break;
			case 10127:
				route10127(msg);
				break;
			case 10128:
				route10128(msg);
				break;
			case 10129:
				route10129(msg);
				break;
			case 10130:
				route10130(msg);
				break;
			case 10131:
				route10131(msg);
				break;
			case 10132:
				route10132(msg);
				break;
			case 10133:
				route10133(msg);
				break;
			case 10134:
				route10134(msg);
				break;
			case 10135:
				route10135(msg);
				break;
			case 10136:
				route10136(msg);
				break;
			case 10137:
				route10137(msg);
				break;
			case 10138:
				route10138(msg);
				break;
			case 10139:
				route10139(msg);
				break;
			case 10140:
				route10140(msg);
				break;
			case 10141:
				route10141(msg);
				break;
			case 10142:
				route10142(msg);
				break;
			case 10143:
				route10143(msg);
				break;
			case 10144:
				route10144(msg);
				break;
			case 10145:
				route10145(msg);
				break;
			case 10146:
				route10146(msg);
				break;
			case 10147:
				route10147(msg);
				break;
			case 10148:
				route10148(msg);
				break;
			case 10149:
				route10149(msg);
				break;
			case 10150:
				route10150(msg);
				break;
			case 10151:
				route10151(msg);
				break;
			case 10152:
				route10152(msg);
				break;
			case 10153:
				route10153(msg);
				break;
			case 10154:
				route10154(msg);
				break;
			case 10155:
				route10155(msg);
				break;
			case 10156:
				route10156(msg);
				break;
			case 10157:
				route10157(msg);
				break;
			case 10158:
				route10158(msg);
				break;
			case 10159:
				route10159(msg);
				break;
			case 10160:
				route10160(msg);
				break;
			case 10161:
				route10161(msg);
				break;
			case 10162:
				route10162(msg);
				break;
			case 10163:
				route10163(msg);
				break;
			case 10164:
				route10164(msg);
				break;
			case 10165:
				route10165(msg);
				break;
			case 10166:
				route10166(msg);
				break;
			case 10167:
				route10167(msg);
				break;
			case 10168:
				route10168(msg);
				break;
			case 10169:
				route10169(msg);
				break;
			case 10170:
				route10170(msg);
				break;
			case 10171:
				route10171(msg);
				break;
			case 10172:
				route10172(msg);
				break;
			case 10173:
				route10173(msg);
				break;
			case 10174:
				route10174(msg);
				break;
			case 10175:
				route10175(msg);
				break;
			case 10176:
				route10176(msg);
				break;
			case 10177:
				route10177(msg);
				break;
			case 10178:
				route10178(msg);
				break;
			case 10179:
				route10179(msg);
				break;
			case 10180:
				route10180(msg);
				break;
			case 10181:
				route10181(msg);
				break;
			case 10182:
				route10182(msg);
				break;
			case 10183:
				route10183(msg);
				break;
			case 10184:
				route10184(msg);
				break;
			case 10185:
				route10185(msg);
				break;
			case 10186:
				route10186(msg);
				break;
			case 10187:
				route10187(msg);
				break;
			case 10188:
				route10188(msg);
				break;
			case 10189:
				route10189(msg);
				break;
			case 10190:
				route10190(msg);
				break;
			case 10191:
				route10191(msg);
				break;
			case 10192:
				route10192(msg);
				break;
			case 10193:
				route10193(msg);
				break;
			case 10194:
				route10194(msg);
				break;
			case 10195:
				route10195(msg);
				break;
			case 10196:
				route10196(msg);
				break;
			case 10197:
				route10197(msg);
				break;
			case 10198:
				route10198(msg);
				break;
			case 10199:
				route10199(msg);
				break;
			case 10200:
				route10200(msg);
				break;
			case 10201:
				route10201(msg);
				break;
			case 10202:
				route10202(msg);
				break;
			case 10203:
				route10203(msg);
				break;
			case 10204:
				route10204(msg);
				break;
			case 10205:
				route10205(msg);
				break;
			case 10206:
				route10206(msg);
				break;
			case 10207:
				route10207(msg);
				break;
			case 10208:
				route10208(msg);
				break;
			case 10209:
				route10209(msg);
				break;
			case 10210:
				route10210(msg);
				break;
			case 10211:
				route10211(msg);
				break;
			case 10212:
				route10212(msg);
				break;
			case 10213:
				route10213(msg);
				break;
			case 10214:
				route10214(msg);
				break;
			case 10215:
				route10215(msg);
				break;
			case 10216:
				route10216(msg);
				break;
			case 10217:
				route10217(msg);
				break;
			case 10218:
				route10218(msg);
				break;
			case 10219:
				route10219(msg);
				break;
			case 10220:
				route10220(msg);
				break;
			case 10221:
				route10221(msg);
				break;
			case 10222:
				route10222(msg);
				break;
			case 10223:
				route10223(msg);
				break;
			case 10224:
				route10224(msg);
				break;
			case 10225:
				route10225(msg);
				break;
			case 10226:
				route10226(msg);
				break;
			case 10227:
				route10227(msg);
				break;
			case 10228:
				route10228(msg);
				break;
			case 10229:
				route10229(msg);
				break;
			case 10230:
				route10230(msg);
				break;
			case 10231:
				route10231(msg);
				break;
			case 10232:
				route10232(msg);
				break;
			case 10233:
				route10233(msg);
				break;
			case 10234:
				route10234(msg);
				break;
			case 10235:
				route10235(msg);
				break;
			case 10236:
				route10236(msg);
				break;
			case 10237:
				route10237(msg);
				break;
			case 10238:
				route10238(msg);
				break;
			case 10239:
				route10239(msg);
				break;
			case 10240:
				route10240(msg);
				break;
			case 10241:
				route10241(msg);
				break;
			case 10242:
				route10242(msg);
				break;
			// Unknown types end here silently: nothing is logged and the listener is not told.
			// Values below 10000, above 10242 and 10116 all land here. For example, a Message
			// obtained without setting arg1 keeps its default of 0 and is discarded at this point.
			default:
				break;
			}
		}
	}

	/**
	 * This is the pattern most routes below share. what 0 calls the Succ callback, and every other
	 * value, negative ones included, calls the Fail callback. A listener that needs the specific
	 * failure code must read msg.what itself. For example, what 0 calls onMsg10000Succ, while what
	 * 7 and what -3 both call onMsg10000Fail with the same Message.
	 */
	private void route10000(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10000Succ(msg);
			break;
		// Failure is defined as "anything but 0" rather than a list of codes, so a failure code
		// the sender has never used before still reaches the Fail callback without any change
		// here. This includes Integer.MIN_VALUE and Integer.MAX_VALUE.
		default:
			listener.onMsg10000Fail(msg);
			break;
		}
	}

	private void route10001(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10001Succ(msg);
			break;
		default:
			listener.onMsg10001Fail(msg);
			break;
		}
	}

	private void route10002(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10002Succ(msg);
			break;
		default:
			listener.onMsg10002Fail(msg);
			break;
		}
	}

	private void route10003(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10003Succ(msg);
			break;
		default:
			listener.onMsg10003Fail(msg);
			break;
		}
	}

	private void route10004(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10004Succ(msg);
			break;
		default:
			listener.onMsg10004Fail(msg);
			break;
		}
	}

	/**
	 * This is one of three routes with more than two outcomes. Besides 0 and default, it gives
	 * separate callbacks to the what values 2, 3, 4, 10, 11 and 267386880. For example, what 3
	 * calls onMsg10005Code3. Label order in a Java switch has no effect on which label matches, so
	 * listing the large values first changes nothing.
	 */
	private void route10005(Message msg) {
		switch (msg.what) {
		// The large values are matched exactly as plain ints. A code that differs in any bit, such
		// as 267386881, has no label, falls to default and calls onMsg10005Fail.
		case 267386880:
			listener.onMsg10005Code267386880(msg);
			break;
		// 266338304 is routed to the same failure callback that default uses, so the listener sees
		// it exactly like any unlisted code. To handle it differently, change only the call on the
		// next line; the label already separates it from default.
		case 266338304:
			listener.onMsg10005Fail(msg);
			break;
		case 0:
			listener.onMsg10005Succ(msg);
			break;
		// Each of the values 2, 3, 4, 10 and 11 reaches its own callback. Neighbouring values are
		// not listed and count as failures. For example, what 1, what 5 and every value from 5
		// through 9 call onMsg10005Fail.
		case 2:
			listener.onMsg10005Code2(msg);
			break;
		case 3:
			listener.onMsg10005Code3(msg);
			break;
		case 4:
			listener.onMsg10005Code4(msg);
			break;
		case 10:
			listener.onMsg10005Code10(msg);
			break;
		case 11:
			listener.onMsg10005Code11(msg);
			break;
		default:
			listener.onMsg10005Fail(msg);
			break;
		}
	}

	/**
	 * This route returns to the two-way pattern after route10005's wider switch. A message with
	 * arg1 10006 and what 2 calls onMsg10006Fail, not a Code2 callback, because only route10005
	 * names code 2.
	 */
	private void route10006(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10006Succ(msg);
			break;
		default:
			listener.onMsg10006Fail(msg);
			break;
		}
	}

	private void route10007(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10007Succ(msg);
			break;
		default:
			listener.onMsg10007Fail(msg);
			break;
		}
	}

	/**
	 * This is the only route whose callbacks are named onDiscoverySucc and onDiscoveryFail instead
	 * of following the onMsg numbering, and the only one that logs. The begin and end lines wrap
	 * each callback, so a begin with no matching end in the log means the callback threw or has
	 * not yet returned. All four log calls run on the handler's thread.
	 */
	private void route10008(Message msg) {
		switch (msg.what) {
		case 0:
			// Log lines for this route are written under the tag SDKMsgHandler, so filter by that
			// tag to follow discovery results. The begin line is written before the listener runs,
			// so it appears even when the callback throws.
			LogUtil.info("SDKMsgHandler","handlerSDKReturn.onDiscoverySucc begin");
			listener.onDiscoverySucc(msg);
			LogUtil.info("SDKMsgHandler","handlerSDKReturn.onDiscoverySucc end");
			break;
		default:
			// Any nonzero what, for example -1 or 2, takes this branch and logs the Fail pair
			// around onDiscoveryFail, so the log alone does not reveal which failure code arrived.
			LogUtil.info("SDKMsgHandler","handlerSDKReturn.onDiscoveryFail begin");
			listener.onDiscoveryFail(msg);
			LogUtil.info("SDKMsgHandler","handlerSDKReturn.onDiscoveryFail end");
			break;
		}
	}

	/**
	 * Naming returns to the onMsg pattern after the discovery route. arg1 10009 with what 0 calls
	 * onMsg10009Succ, and any other what calls onMsg10009Fail.
	 */
	private void route10009(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10009Succ(msg);
			break;
		default:
			listener.onMsg10009Fail(msg);
			break;
		}
	}

	private void route10010(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10010Succ(msg);
			break;
		default:
			listener.onMsg10010Fail(msg);
			break;
		}
	}

	private void route10011(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10011Succ(msg);
			break;
		default:
			listener.onMsg10011Fail(msg);
			break;
		}
	}

	private void route10012(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10012Succ(msg);
			break;
		default:
			listener.onMsg10012Fail(msg);
			break;
		}
	}

	private void route10013(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10013Succ(msg);
			break;
		default:
			listener.onMsg10013Fail(msg);
			break;
		}
	}

	private void route10014(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10014Succ(msg);
			break;
		default:
			listener.onMsg10014Fail(msg);
			break;
		}
	}

	private void route10015(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10015Succ(msg);
			break;
		default:
			listener.onMsg10015Fail(msg);
			break;
		}
	}

	private void route10016(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10016Succ(msg);
			break;
		default:
			listener.onMsg10016Fail(msg);
			break;
		}
	}

	private void route10017(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10017Succ(msg);
			break;
		default:
			listener.onMsg10017Fail(msg);
			break;
		}
	}

	private void route10018(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10018Succ(msg);
			break;
		default:
			listener.onMsg10018Fail(msg);
			break;
		}
	}

	private void route10019(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10019Succ(msg);
			break;
		default:
			listener.onMsg10019Fail(msg);
			break;
		}
	}

	/**
	 * All callbacks run one at a time on the Looper thread, in queue order, so two callbacks never
	 * overlap. A slow callback here delays every later message in the same queue, including
	 * messages for other types such as 10021 or 10242.
	 */
	private void route10020(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10020Succ(msg);
			break;
		default:
			listener.onMsg10020Fail(msg);
			break;
		}
	}

	private void route10021(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10021Succ(msg);
			break;
		default:
			listener.onMsg10021Fail(msg);
			break;
		}
	}

	private void route10022(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10022Succ(msg);
			break;
		default:
			listener.onMsg10022Fail(msg);
			break;
		}
	}

	private void route10023(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10023Succ(msg);
			break;
		default:
			listener.onMsg10023Fail(msg);
			break;
		}
	}

	private void route10024(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10024Succ(msg);
			break;
		default:
			listener.onMsg10024Fail(msg);
			break;
		}
	}

	private void route10025(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10025Succ(msg);
			break;
		default:
			listener.onMsg10025Fail(msg);
			break;
		}
	}

	private void route10026(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10026Succ(msg);
			break;
		default:
			listener.onMsg10026Fail(msg);
			break;
		}
	}

	private void route10027(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10027Succ(msg);
			break;
		default:
			listener.onMsg10027Fail(msg);
			break;
		}
	}

	private void route10028(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10028Succ(msg);
			break;
		default:
			listener.onMsg10028Fail(msg);
			break;
		}
	}

	private void route10029(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10029Succ(msg);
			break;
		default:
			listener.onMsg10029Fail(msg);
			break;
		}
	}

	private void route10030(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10030Succ(msg);
			break;
		default:
			listener.onMsg10030Fail(msg);
			break;
		}
	}

	private void route10031(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10031Succ(msg);
			break;
		default:
			listener.onMsg10031Fail(msg);
			break;
		}
	}

	private void route10032(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10032Succ(msg);
			break;
		default:
			listener.onMsg10032Fail(msg);
			break;
		}
	}

	private void route10033(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10033Succ(msg);
			break;
		default:
			listener.onMsg10033Fail(msg);
			break;
		}
	}

	private void route10034(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10034Succ(msg);
			break;
		default:
			listener.onMsg10034Fail(msg);
			break;
		}
	}

	private void route10035(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10035Succ(msg);
			break;
		default:
			listener.onMsg10035Fail(msg);
			break;
		}
	}

	private void route10036(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10036Succ(msg);
			break;
		default:
			listener.onMsg10036Fail(msg);
			break;
		}
	}

	private void route10037(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10037Succ(msg);
			break;
		default:
			listener.onMsg10037Fail(msg);
			break;
		}
	}

	private void route10038(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10038Succ(msg);
			break;
		default:
			listener.onMsg10038Fail(msg);
			break;
		}
	}

	private void route10039(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10039Succ(msg);
			break;
		default:
			listener.onMsg10039Fail(msg);
			break;
		}
	}

	private void route10040(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10040Succ(msg);
			break;
		default:
			listener.onMsg10040Fail(msg);
			break;
		}
	}

	private void route10041(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10041Succ(msg);
			break;
		default:
			listener.onMsg10041Fail(msg);
			break;
		}
	}

	private void route10042(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10042Succ(msg);
			break;
		default:
			listener.onMsg10042Fail(msg);
			break;
		}
	}

	private void route10043(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10043Succ(msg);
			break;
		default:
			listener.onMsg10043Fail(msg);
			break;
		}
	}

	private void route10044(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10044Succ(msg);
			break;
		default:
			listener.onMsg10044Fail(msg);
			break;
		}
	}

	private void route10045(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10045Succ(msg);
			break;
		default:
			listener.onMsg10045Fail(msg);
			break;
		}
	}

	private void route10046(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10046Succ(msg);
			break;
		default:
			listener.onMsg10046Fail(msg);
			break;
		}
	}

	private void route10047(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10047Succ(msg);
			break;
		default:
			listener.onMsg10047Fail(msg);
			break;
		}
	}

	private void route10048(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10048Succ(msg);
			break;
		default:
			listener.onMsg10048Fail(msg);
			break;
		}
	}

	private void route10049(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10049Succ(msg);
			break;
		default:
			listener.onMsg10049Fail(msg);
			break;
		}
	}

	/**
	 * An exception thrown by onMsg10050Succ or onMsg10050Fail is not caught anywhere in this
	 * class. It propagates out of handleMessage into Looper.loop, which does not catch it either,
	 * so a listener that can fail must handle its own exceptions.
	 */
	private void route10050(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10050Succ(msg);
			break;
		default:
			listener.onMsg10050Fail(msg);
			break;
		}
	}

	private void route10051(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10051Succ(msg);
			break;
		default:
			listener.onMsg10051Fail(msg);
			break;
		}
	}

	private void route10052(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10052Succ(msg);
			break;
		default:
			listener.onMsg10052Fail(msg);
			break;
		}
	}

	private void route10053(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10053Succ(msg);
			break;
		default:
			listener.onMsg10053Fail(msg);
			break;
		}
	}

	private void route10054(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10054Succ(msg);
			break;
		default:
			listener.onMsg10054Fail(msg);
			break;
		}
	}

	private void route10055(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10055Succ(msg);
			break;
		default:
			listener.onMsg10055Fail(msg);
			break;
		}
	}

	private void route10056(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10056Succ(msg);
			break;
		default:
			listener.onMsg10056Fail(msg);
			break;
		}
	}

	private void route10057(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10057Succ(msg);
			break;
		default:
			listener.onMsg10057Fail(msg);
			break;
		}
	}

	private void route10058(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10058Succ(msg);
			break;
		default:
			listener.onMsg10058Fail(msg);
			break;
		}
	}

	private void route10059(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10059Succ(msg);
			break;
		default:
			listener.onMsg10059Fail(msg);
			break;
		}
	}

	private void route10060(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10060Succ(msg);
			break;
		default:
			listener.onMsg10060Fail(msg);
			break;
		}
	}

	private void route10061(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10061Succ(msg);
			break;
		default:
			listener.onMsg10061Fail(msg);
			break;
		}
	}

	private void route10062(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10062Succ(msg);
			break;
		default:
			listener.onMsg10062Fail(msg);
			break;
		}
	}

	private void route10063(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10063Succ(msg);
			break;
		default:
			listener.onMsg10063Fail(msg);
			break;
		}
	}

	private void route10064(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10064Succ(msg);
			break;
		default:
			listener.onMsg10064Fail(msg);
			break;
		}
	}

	private void route10065(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10065Succ(msg);
			break;
		default:
			listener.onMsg10065Fail(msg);
			break;
		}
	}

	private void route10066(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10066Succ(msg);
			break;
		default:
			listener.onMsg10066Fail(msg);
			break;
		}
	}

	private void route10067(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10067Succ(msg);
			break;
		default:
			listener.onMsg10067Fail(msg);
			break;
		}
	}

	private void route10068(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10068Succ(msg);
			break;
		default:
			listener.onMsg10068Fail(msg);
			break;
		}
	}

	private void route10069(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10069Succ(msg);
			break;
		default:
			listener.onMsg10069Fail(msg);
			break;
		}
	}

	private void route10070(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10070Succ(msg);
			break;
		default:
			listener.onMsg10070Fail(msg);
			break;
		}
	}

	private void route10071(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10071Succ(msg);
			break;
		default:
			listener.onMsg10071Fail(msg);
			break;
		}
	}

	private void route10072(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10072Succ(msg);
			break;
		default:
			listener.onMsg10072Fail(msg);
			break;
		}
	}

	private void route10073(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10073Succ(msg);
			break;
		default:
			listener.onMsg10073Fail(msg);
			break;
		}
	}

	private void route10074(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10074Succ(msg);
			break;
		default:
			listener.onMsg10074Fail(msg);
			break;
		}
	}

	private void route10075(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10075Succ(msg);
			break;
		default:
			listener.onMsg10075Fail(msg);
			break;
		}
	}

	private void route10076(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10076Succ(msg);
			break;
		default:
			listener.onMsg10076Fail(msg);
			break;
		}
	}

	private void route10077(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10077Succ(msg);
			break;
		default:
			listener.onMsg10077Fail(msg);
			break;
		}
	}

	private void route10078(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10078Succ(msg);
			break;
		default:
			listener.onMsg10078Fail(msg);
			break;
		}
	}

	private void route10079(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10079Succ(msg);
			break;
		default:
			listener.onMsg10079Fail(msg);
			break;
		}
	}

	/**
	 * A callback may send further messages to this handler. They are queued and handled after the
	 * current callback returns, not run inside it, so a listener can chain a follow-up request
	 * without nested dispatch. For example, posting arg1 10081 from onMsg10080Succ is handled on a
	 * later turn of the loop.
	 */
	private void route10080(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10080Succ(msg);
			break;
		default:
			listener.onMsg10080Fail(msg);
			break;
		}
	}

	private void route10081(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10081Succ(msg);
			break;
		default:
			listener.onMsg10081Fail(msg);
			break;
		}
	}

	private void route10082(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10082Succ(msg);
			break;
		default:
			listener.onMsg10082Fail(msg);
			break;
		}
	}

	private void route10083(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10083Succ(msg);
			break;
		default:
			listener.onMsg10083Fail(msg);
			break;
		}
	}

	private void route10084(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10084Succ(msg);
			break;
		default:
			listener.onMsg10084Fail(msg);
			break;
		}
	}

	private void route10085(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10085Succ(msg);
			break;
		default:
			listener.onMsg10085Fail(msg);
			break;
		}
	}

	private void route10086(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10086Succ(msg);
			break;
		default:
			listener.onMsg10086Fail(msg);
			break;
		}
	}

	private void route10087(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10087Succ(msg);
			break;
		default:
			listener.onMsg10087Fail(msg);
			break;
		}
	}

	private void route10088(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10088Succ(msg);
			break;
		default:
			listener.onMsg10088Fail(msg);
			break;
		}
	}

	private void route10089(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10089Succ(msg);
			break;
		default:
			listener.onMsg10089Fail(msg);
			break;
		}
	}

	private void route10090(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10090Succ(msg);
			break;
		default:
			listener.onMsg10090Fail(msg);
			break;
		}
	}

	private void route10091(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10091Succ(msg);
			break;
		default:
			listener.onMsg10091Fail(msg);
			break;
		}
	}

	private void route10092(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10092Succ(msg);
			break;
		default:
			listener.onMsg10092Fail(msg);
			break;
		}
	}

	private void route10093(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10093Succ(msg);
			break;
		default:
			listener.onMsg10093Fail(msg);
			break;
		}
	}

	private void route10094(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10094Succ(msg);
			break;
		default:
			listener.onMsg10094Fail(msg);
			break;
		}
	}

	private void route10095(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10095Succ(msg);
			break;
		default:
			listener.onMsg10095Fail(msg);
			break;
		}
	}

	private void route10096(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10096Succ(msg);
			break;
		default:
			listener.onMsg10096Fail(msg);
			break;
		}
	}

	private void route10097(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10097Succ(msg);
			break;
		default:
			listener.onMsg10097Fail(msg);
			break;
		}
	}

	private void route10098(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10098Succ(msg);
			break;
		default:
			listener.onMsg10098Fail(msg);
			break;
		}
	}

	private void route10099(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10099Succ(msg);
			break;
		default:
			listener.onMsg10099Fail(msg);
			break;
		}
	}

	private void route10100(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10100Succ(msg);
			break;
		default:
			listener.onMsg10100Fail(msg);
			break;
		}
	}

	private void route10101(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10101Succ(msg);
			break;
		default:
			listener.onMsg10101Fail(msg);
			break;
		}
	}

	private void route10102(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10102Succ(msg);
			break;
		default:
			listener.onMsg10102Fail(msg);
			break;
		}
	}

	private void route10103(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10103Succ(msg);
			break;
		default:
			listener.onMsg10103Fail(msg);
			break;
		}
	}

	private void route10104(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10104Succ(msg);
			break;
		default:
			listener.onMsg10104Fail(msg);
			break;
		}
	}

	private void route10105(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10105Succ(msg);
			break;
		default:
			listener.onMsg10105Fail(msg);
			break;
		}
	}

	private void route10106(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10106Succ(msg);
			break;
		default:
			listener.onMsg10106Fail(msg);
			break;
		}
	}

	private void route10107(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10107Succ(msg);
			break;
		default:
			listener.onMsg10107Fail(msg);
			break;
		}
	}

	private void route10108(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10108Succ(msg);
			break;
		default:
			listener.onMsg10108Fail(msg);
			break;
		}
	}

	private void route10109(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10109Succ(msg);
			break;
		default:
			listener.onMsg10109Fail(msg);
			break;
		}
	}

	/**
	 * Only arg1 and what are read by this class; arg2, obj and any Bundle pass through untouched.
	 * Interpreting the payload, including checking obj for null or casting it, is left to
	 * onMsg10110Succ and onMsg10110Fail.
	 */
	private void route10110(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10110Succ(msg);
			break;
		default:
			listener.onMsg10110Fail(msg);
			break;
		}
	}

	private void route10111(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10111Succ(msg);
			break;
		default:
			listener.onMsg10111Fail(msg);
			break;
		}
	}

	private void route10112(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10112Succ(msg);
			break;
		default:
			listener.onMsg10112Fail(msg);
			break;
		}
	}

	private void route10113(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10113Succ(msg);
			break;
		default:
			listener.onMsg10113Fail(msg);
			break;
		}
	}

	private void route10114(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10114Succ(msg);
			break;
		default:
			listener.onMsg10114Fail(msg);
			break;
		}
	}

	/**
	 * This is the last route before the gap in the numbering. The next route handles 10117,
	 * matching the missing 10116 case in handleMessage.
	 */
	private void route10115(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10115Succ(msg);
			break;
		default:
			listener.onMsg10115Fail(msg);
			break;
		}
	}

	/**
	 * This route directly follows route10115, and there is no route10116. A message with arg1
	 * 10117 and what 0 calls onMsg10117Succ as usual.
	 */
	private void route10117(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10117Succ(msg);
			break;
		default:
			listener.onMsg10117Fail(msg);
			break;
		}
	}

	private void route10118(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10118Succ(msg);
			break;
		default:
			listener.onMsg10118Fail(msg);
			break;
		}
	}

	private void route10119(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10119Succ(msg);
			break;
		default:
			listener.onMsg10119Fail(msg);
			break;
		}
	}

	private void route10120(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10120Succ(msg);
			break;
		default:
			listener.onMsg10120Fail(msg);
			break;
		}
	}

	private void route10121(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10121Succ(msg);
			break;
		default:
			listener.onMsg10121Fail(msg);
			break;
		}
	}

	private void route10122(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10122Succ(msg);
			break;
		default:
			listener.onMsg10122Fail(msg);
			break;
		}
	}

	private void route10123(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10123Succ(msg);
			break;
		default:
			listener.onMsg10123Fail(msg);
			break;
		}
	}

	private void route10124(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10124Succ(msg);
			break;
		default:
			listener.onMsg10124Fail(msg);
			break;
		}
	}

	private void route10125(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10125Succ(msg);
			break;
		default:
			listener.onMsg10125Fail(msg);
			break;
		}
	}

	private void route10126(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10126Succ(msg);
			break;
		default:
			listener.onMsg10126Fail(msg);
			break;
		}
	}

	private void route10127(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10127Succ(msg);
			break;
		default:
			listener.onMsg10127Fail(msg);
			break;
		}
	}

	private void route10128(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10128Succ(msg);
			break;
		default:
			listener.onMsg10128Fail(msg);
			break;
		}
	}

	private void route10129(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10129Succ(msg);
			break;
		default:
			listener.onMsg10129Fail(msg);
			break;
		}
	}

	private void route10130(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10130Succ(msg);
			break;
		default:
			listener.onMsg10130Fail(msg);
			break;
		}
	}

	private void route10131(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10131Succ(msg);
			break;
		default:
			listener.onMsg10131Fail(msg);
			break;
		}
	}

	private void route10132(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10132Succ(msg);
			break;
		default:
			listener.onMsg10132Fail(msg);
			break;
		}
	}

	private void route10133(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10133Succ(msg);
			break;
		default:
			listener.onMsg10133Fail(msg);
			break;
		}
	}

	private void route10134(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10134Succ(msg);
			break;
		default:
			listener.onMsg10134Fail(msg);
			break;
		}
	}

	private void route10135(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10135Succ(msg);
			break;
		default:
			listener.onMsg10135Fail(msg);
			break;
		}
	}

	private void route10136(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10136Succ(msg);
			break;
		default:
			listener.onMsg10136Fail(msg);
			break;
		}
	}

	private void route10137(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10137Succ(msg);
			break;
		default:
			listener.onMsg10137Fail(msg);
			break;
		}
	}

	private void route10138(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10138Succ(msg);
			break;
		default:
			listener.onMsg10138Fail(msg);
			break;
		}
	}

	private void route10139(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10139Succ(msg);
			break;
		default:
			listener.onMsg10139Fail(msg);
			break;
		}
	}

	/**
	 * Both callbacks receive the same Message object, so a listener that shares one implementation
	 * for success and failure can still tell them apart by msg.what. Here 0 reaches onMsg10140Succ
	 * and 4 reaches onMsg10140Fail.
	 */
	private void route10140(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10140Succ(msg);
			break;
		default:
			listener.onMsg10140Fail(msg);
			break;
		}
	}

	private void route10141(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10141Succ(msg);
			break;
		default:
			listener.onMsg10141Fail(msg);
			break;
		}
	}

	private void route10142(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10142Succ(msg);
			break;
		default:
			listener.onMsg10142Fail(msg);
			break;
		}
	}

	private void route10143(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10143Succ(msg);
			break;
		default:
			listener.onMsg10143Fail(msg);
			break;
		}
	}

	private void route10144(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10144Succ(msg);
			break;
		default:
			listener.onMsg10144Fail(msg);
			break;
		}
	}

	private void route10145(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10145Succ(msg);
			break;
		default:
			listener.onMsg10145Fail(msg);
			break;
		}
	}

	private void route10146(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10146Succ(msg);
			break;
		default:
			listener.onMsg10146Fail(msg);
			break;
		}
	}

	private void route10147(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10147Succ(msg);
			break;
		default:
			listener.onMsg10147Fail(msg);
			break;
		}
	}

	private void route10148(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10148Succ(msg);
			break;
		default:
			listener.onMsg10148Fail(msg);
			break;
		}
	}

	private void route10149(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10149Succ(msg);
			break;
		default:
			listener.onMsg10149Fail(msg);
			break;
		}
	}

	private void route10150(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10150Succ(msg);
			break;
		default:
			listener.onMsg10150Fail(msg);
			break;
		}
	}

	private void route10151(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10151Succ(msg);
			break;
		default:
			listener.onMsg10151Fail(msg);
			break;
		}
	}

	private void route10152(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10152Succ(msg);
			break;
		default:
			listener.onMsg10152Fail(msg);
			break;
		}
	}

	private void route10153(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10153Succ(msg);
			break;
		default:
			listener.onMsg10153Fail(msg);
			break;
		}
	}

	private void route10154(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10154Succ(msg);
			break;
		default:
			listener.onMsg10154Fail(msg);
			break;
		}
	}

	private void route10155(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10155Succ(msg);
			break;
		default:
			listener.onMsg10155Fail(msg);
			break;
		}
	}

	private void route10156(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10156Succ(msg);
			break;
		default:
			listener.onMsg10156Fail(msg);
			break;
		}
	}

	private void route10157(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10157Succ(msg);
			break;
		default:
			listener.onMsg10157Fail(msg);
			break;
		}
	}

	private void route10158(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10158Succ(msg);
			break;
		default:
			listener.onMsg10158Fail(msg);
			break;
		}
	}

	private void route10159(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10159Succ(msg);
			break;
		default:
			listener.onMsg10159Fail(msg);
			break;
		}
	}

	private void route10160(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10160Succ(msg);
			break;
		default:
			listener.onMsg10160Fail(msg);
			break;
		}
	}

	private void route10161(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10161Succ(msg);
			break;
		default:
			listener.onMsg10161Fail(msg);
			break;
		}
	}

	private void route10162(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10162Succ(msg);
			break;
		default:
			listener.onMsg10162Fail(msg);
			break;
		}
	}

	private void route10163(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10163Succ(msg);
			break;
		default:
			listener.onMsg10163Fail(msg);
			break;
		}
	}

	private void route10164(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10164Succ(msg);
			break;
		default:
			listener.onMsg10164Fail(msg);
			break;
		}
	}

	private void route10165(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10165Succ(msg);
			break;
		default:
			listener.onMsg10165Fail(msg);
			break;
		}
	}

	private void route10166(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10166Succ(msg);
			break;
		default:
			listener.onMsg10166Fail(msg);
			break;
		}
	}

	private void route10167(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10167Succ(msg);
			break;
		default:
			listener.onMsg10167Fail(msg);
			break;
		}
	}

	private void route10168(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10168Succ(msg);
			break;
		default:
			listener.onMsg10168Fail(msg);
			break;
		}
	}

	private void route10169(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10169Succ(msg);
			break;
		default:
			listener.onMsg10169Fail(msg);
			break;
		}
	}

	private void route10170(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10170Succ(msg);
			break;
		default:
			listener.onMsg10170Fail(msg);
			break;
		}
	}

	private void route10171(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10171Succ(msg);
			break;
		default:
			listener.onMsg10171Fail(msg);
			break;
		}
	}

	private void route10172(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10172Succ(msg);
			break;
		default:
			listener.onMsg10172Fail(msg);
			break;
		}
	}

	private void route10173(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10173Succ(msg);
			break;
		default:
			listener.onMsg10173Fail(msg);
			break;
		}
	}

	private void route10174(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10174Succ(msg);
			break;
		default:
			listener.onMsg10174Fail(msg);
			break;
		}
	}

	private void route10175(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10175Succ(msg);
			break;
		default:
			listener.onMsg10175Fail(msg);
			break;
		}
	}

	private void route10176(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10176Succ(msg);
			break;
		default:
			listener.onMsg10176Fail(msg);
			break;
		}
	}

	private void route10177(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10177Succ(msg);
			break;
		default:
			listener.onMsg10177Fail(msg);
			break;
		}
	}

	private void route10178(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10178Succ(msg);
			break;
		default:
			listener.onMsg10178Fail(msg);
			break;
		}
	}

	private void route10179(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10179Succ(msg);
			break;
		default:
			listener.onMsg10179Fail(msg);
			break;
		}
	}

	/**
	 * Every route's callback calls must resolve to methods declared on MessageListener, or this
	 * class does not compile. Adding a new route therefore also means declaring its Succ and Fail
	 * methods on that interface; for this route those are onMsg10180Succ and onMsg10180Fail.
	 */
	private void route10180(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10180Succ(msg);
			break;
		default:
			listener.onMsg10180Fail(msg);
			break;
		}
	}

	private void route10181(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10181Succ(msg);
			break;
		default:
			listener.onMsg10181Fail(msg);
			break;
		}
	}

	private void route10182(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10182Succ(msg);
			break;
		default:
			listener.onMsg10182Fail(msg);
			break;
		}
	}

	private void route10183(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10183Succ(msg);
			break;
		default:
			listener.onMsg10183Fail(msg);
			break;
		}
	}

	private void route10184(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10184Succ(msg);
			break;
		default:
			listener.onMsg10184Fail(msg);
			break;
		}
	}

	private void route10185(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10185Succ(msg);
			break;
		default:
			listener.onMsg10185Fail(msg);
			break;
		}
	}

	private void route10186(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10186Succ(msg);
			break;
		default:
			listener.onMsg10186Fail(msg);
			break;
		}
	}

	private void route10187(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10187Succ(msg);
			break;
		default:
			listener.onMsg10187Fail(msg);
			break;
		}
	}

	private void route10188(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10188Succ(msg);
			break;
		default:
			listener.onMsg10188Fail(msg);
			break;
		}
	}

	private void route10189(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10189Succ(msg);
			break;
		default:
			listener.onMsg10189Fail(msg);
			break;
		}
	}

	private void route10190(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10190Succ(msg);
			break;
		default:
			listener.onMsg10190Fail(msg);
			break;
		}
	}

	private void route10191(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10191Succ(msg);
			break;
		default:
			listener.onMsg10191Fail(msg);
			break;
		}
	}

	private void route10192(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10192Succ(msg);
			break;
		default:
			listener.onMsg10192Fail(msg);
			break;
		}
	}

	private void route10193(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10193Succ(msg);
			break;
		default:
			listener.onMsg10193Fail(msg);
			break;
		}
	}

	private void route10194(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10194Succ(msg);
			break;
		default:
			listener.onMsg10194Fail(msg);
			break;
		}
	}

	private void route10195(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10195Succ(msg);
			break;
		default:
			listener.onMsg10195Fail(msg);
			break;
		}
	}

	private void route10196(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10196Succ(msg);
			break;
		default:
			listener.onMsg10196Fail(msg);
			break;
		}
	}

	private void route10197(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10197Succ(msg);
			break;
		default:
			listener.onMsg10197Fail(msg);
			break;
		}
	}

	private void route10198(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10198Succ(msg);
			break;
		default:
			listener.onMsg10198Fail(msg);
			break;
		}
	}

	private void route10199(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10199Succ(msg);
			break;
		default:
			listener.onMsg10199Fail(msg);
			break;
		}
	}

	/**
	 * The sender must put the type in arg1 and the result in what. A message with those swapped,
	 * for example what 10200 and arg1 0, matches no case and is dropped at default instead of
	 * reaching this route.
	 */
	private void route10200(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10200Succ(msg);
			break;
		default:
			listener.onMsg10200Fail(msg);
			break;
		}
	}

	private void route10201(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10201Succ(msg);
			break;
		default:
			listener.onMsg10201Fail(msg);
			break;
		}
	}

	private void route10202(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10202Succ(msg);
			break;
		default:
			listener.onMsg10202Fail(msg);
			break;
		}
	}

	private void route10203(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10203Succ(msg);
			break;
		default:
			listener.onMsg10203Fail(msg);
			break;
		}
	}

	private void route10204(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10204Succ(msg);
			break;
		default:
			listener.onMsg10204Fail(msg);
			break;
		}
	}

	private void route10205(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10205Succ(msg);
			break;
		default:
			listener.onMsg10205Fail(msg);
			break;
		}
	}

	private void route10206(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10206Succ(msg);
			break;
		default:
			listener.onMsg10206Fail(msg);
			break;
		}
	}

	private void route10207(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10207Succ(msg);
			break;
		default:
			listener.onMsg10207Fail(msg);
			break;
		}
	}

	private void route10208(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10208Succ(msg);
			break;
		default:
			listener.onMsg10208Fail(msg);
			break;
		}
	}

	private void route10209(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10209Succ(msg);
			break;
		default:
			listener.onMsg10209Fail(msg);
			break;
		}
	}

	private void route10210(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10210Succ(msg);
			break;
		default:
			listener.onMsg10210Fail(msg);
			break;
		}
	}

	private void route10211(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10211Succ(msg);
			break;
		default:
			listener.onMsg10211Fail(msg);
			break;
		}
	}

	private void route10212(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10212Succ(msg);
			break;
		default:
			listener.onMsg10212Fail(msg);
			break;
		}
	}

	private void route10213(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10213Succ(msg);
			break;
		default:
			listener.onMsg10213Fail(msg);
			break;
		}
	}

	private void route10214(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10214Succ(msg);
			break;
		default:
			listener.onMsg10214Fail(msg);
			break;
		}
	}

	private void route10215(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10215Succ(msg);
			break;
		default:
			listener.onMsg10215Fail(msg);
			break;
		}
	}

	private void route10216(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10216Succ(msg);
			break;
		default:
			listener.onMsg10216Fail(msg);
			break;
		}
	}

	private void route10217(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10217Succ(msg);
			break;
		default:
			listener.onMsg10217Fail(msg);
			break;
		}
	}

	private void route10218(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10218Succ(msg);
			break;
		default:
			listener.onMsg10218Fail(msg);
			break;
		}
	}

	private void route10219(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10219Succ(msg);
			break;
		default:
			listener.onMsg10219Fail(msg);
			break;
		}
	}

	/**
	 * Handler.removeMessages(int what) filters on the what field, which here holds the result
	 * code, not the type. Calling removeMessages(10220) therefore removes only queued messages
	 * whose what is 10220, not pending arg1 10220 messages with what 0.
	 */
	private void route10220(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10220Succ(msg);
			break;
		default:
			listener.onMsg10220Fail(msg);
			break;
		}
	}

	private void route10221(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10221Succ(msg);
			break;
		default:
			listener.onMsg10221Fail(msg);
			break;
		}
	}

	private void route10222(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10222Succ(msg);
			break;
		default:
			listener.onMsg10222Fail(msg);
			break;
		}
	}

	private void route10223(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10223Succ(msg);
			break;
		default:
			listener.onMsg10223Fail(msg);
			break;
		}
	}

	private void route10224(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10224Succ(msg);
			break;
		default:
			listener.onMsg10224Fail(msg);
			break;
		}
	}

	private void route10225(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10225Succ(msg);
			break;
		default:
			listener.onMsg10225Fail(msg);
			break;
		}
	}

	private void route10226(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10226Succ(msg);
			break;
		default:
			listener.onMsg10226Fail(msg);
			break;
		}
	}

	private void route10227(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10227Succ(msg);
			break;
		default:
			listener.onMsg10227Fail(msg);
			break;
		}
	}

	private void route10228(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10228Succ(msg);
			break;
		default:
			listener.onMsg10228Fail(msg);
			break;
		}
	}

	private void route10229(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10229Succ(msg);
			break;
		default:
			listener.onMsg10229Fail(msg);
			break;
		}
	}

	/**
	 * Handler.obtainMessage(what, arg1, arg2, obj) takes the result code first and the type
	 * second. obtainMessage(0, 10230, 0, null) reaches onMsg10230Succ, while obtainMessage(10230,
	 * 0, 0, null) is dropped at default.
	 */
	private void route10230(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10230Succ(msg);
			break;
		default:
			listener.onMsg10230Fail(msg);
			break;
		}
	}

	private void route10231(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10231Succ(msg);
			break;
		default:
			listener.onMsg10231Fail(msg);
			break;
		}
	}

	private void route10232(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10232Succ(msg);
			break;
		default:
			listener.onMsg10232Fail(msg);
			break;
		}
	}

	private void route10233(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10233Succ(msg);
			break;
		default:
			listener.onMsg10233Fail(msg);
			break;
		}
	}

	private void route10234(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10234Succ(msg);
			break;
		default:
			listener.onMsg10234Fail(msg);
			break;
		}
	}

	private void route10235(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10235Succ(msg);
			break;
		default:
			listener.onMsg10235Fail(msg);
			break;
		}
	}

	private void route10236(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10236Succ(msg);
			break;
		default:
			listener.onMsg10236Fail(msg);
			break;
		}
	}

	private void route10237(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10237Succ(msg);
			break;
		default:
			listener.onMsg10237Fail(msg);
			break;
		}
	}

	private void route10238(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10238Succ(msg);
			break;
		default:
			listener.onMsg10238Fail(msg);
			break;
		}
	}

	private void route10239(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10239Succ(msg);
			break;
		default:
			listener.onMsg10239Fail(msg);
			break;
		}
	}

	private void route10240(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10240Succ(msg);
			break;
		default:
			listener.onMsg10240Fail(msg);
			break;
		}
	}

	private void route10241(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10241Succ(msg);
			break;
		default:
			listener.onMsg10241Fail(msg);
			break;
		}
	}

	/**
	 * This is the last route and the third with extra outcomes: what -1 has its own callback,
	 * separate from other failures. For example, what 0 calls onMsg10242Succ, what -1 calls
	 * onMsg10242CodeMinusOne, and what -2 or what 1 both call onMsg10242Fail.
	 */
	private void route10242(Message msg) {
		switch (msg.what) {
		case 0:
			listener.onMsg10242Succ(msg);
			break;
		// Only -1 is singled out; other negative values reach default. A listener that treats -1
		// and Fail the same way must implement both callbacks, because this route never calls Fail
		// for -1.
		case -1:
			listener.onMsg10242CodeMinusOne(msg);
			break;
		default:
			listener.onMsg10242Fail(msg);
			break;
		}
	}

}
