/*
 * Validates a player's name, sends a score to a server script and turns each outcome into two
 * lines of on-screen text. checkName and AddScore both return one of the MSGNO codes, and
 * getMessage1 and getMessage2 map a code to its upper and lower line. AddScore sends name, score,
 * stage and continue count as a GET query to CGI_SCORE, resolved against the game's code base, and
 * reads the reply's first line as the player's rank. That rank is kept in a field, so the winning
 * message must be built after AddScore returns.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Entry {
  public boolean enabled;

  // message numbers
  private static final int MSGNO_OK = 1;
  /**
   * Codes returned by checkName and AddScore; MSGNO_WAIT also means a name passed validation, so
   * the caller can show the wait text and send.
   */
  private static final int MSGNO_OUT = 3;
  static final int MSGNO_WAIT = 2;
  private static final int MSGNO_NOTBEST = 4;
  private static final int MSGNO_OVER = -1;
  private static final int MSGNO_ANY = -2;
  private static final int MSGNO_SEND = -3;
  private static final int MSGNO_ZERO = -4;

  private static final String STR_OK = "You are the ";
  private static final String STR_OK2 = " prize!";
  private static final String STR_OUT = "Sorry, You didn't win a prize.";
  private static final String STR_NOTBEST = "Sorry, It isn't your best score.";
  private static final String STR_CLICK = "Click to return";
  private static final String STR_WAIT = "Please wait...";
  private static final String STR_BADNAME1 = "Make it less than ";
  private static final String STR_BADNAME2 = " characters.";
  private static final String STR_BADNAME3 = "The characters which you can input are";
  private static final String STR_BADNAME4 = "a-z or A-Z or 0-9 or blank or hyphen.";
  private static final String STR_BADNAME5 = "Please input your name.";
  private static final String STR_SENDERR1 = "Data transmitting error";
  private static final String STR_SENDERR2 = "";
  private final String CGI_SCORE;  // the score script, under the code base

  private final int SC_SUU;  // number of ranked entries

  private final int NAME_LEN;

  /**
   * Starts at SC_SUU and is replaced only when a reply line parses as an integer; getMessage1
   * reads it for the winning message.
   */
  protected int rank;

  private Game main;


  Entry(Game g, String cgiScore, int nameLen, int scSuu) {
    main = g;
    CGI_SCORE = cgiScore;
    NAME_LEN = nameLen;
    SC_SUU = scSuu;
    rank = SC_SUU;
  }

  /**
   * Puts a space before the number and adds an English ordinal suffix; only 1, 2 and 3 get their
   * own, so 2 gives " 2nd" and 11 gives " 11th".
   */
  protected static String GetLankLayout(int lank) {
    String s = " " + lank;

    switch(lank) {
    case 1:
      s += "st";
      break;
    case 2:
      s += "nd";
      break;
    case 3:
      s += "rd";
      break;
    default:
      s += "th";
    }

    return s;
  }

  /**
   * Encodes one character at a time with the one-argument URLEncoder.encode, so "a b" becomes
   * "a+b". Backslash and question mark are then swapped for fixed two-byte escapes in place of
   * their usual %5C and %3F forms.
   */
  public String encode2(String sStr) {
    String ret = "";
    for(int i = 0; i < sStr.length(); ++i) {
      String s = URLEncoder.encode(sStr.substring(i, i+1));
      if(s.equals("%5C")) {
	s = "%81%95";
      }
      if(s.equals("%3F")) {
	s = "%81%60";
      }
      ret += s;
    }
    return ret;
  }

  /**
   * The name is trimmed first, so surrounding blanks count neither toward the length limit nor as
   * a missing name. Each remaining character must be an ASCII letter, a digit, a space, a hyphen,
   * or any character at 0x0100 or above. The length test runs before getChars, so the
   * NAME_LEN-sized buffer always holds the name.
   */
  public int checkName(String sStr) {
    char[] sChar = new char[NAME_LEN];
    String s = sStr.trim();

    if(s.length() > NAME_LEN) {
      return MSGNO_OVER;
    }

    if(s.length() == 0) {
      return MSGNO_ZERO;
    }

    s.getChars(0, s.length(), sChar, 0);

    for(int i=0; i<s.length(); ++i) {
      if(!(
        (sChar[i] >= 'a' && sChar[i] <= 'z') ||
        (sChar[i] >= 'A' && sChar[i] <= 'Z') ||
        (sChar[i] >= '0' && sChar[i] <= '9') ||
        (sChar[i] == ' ') || (sChar[i] == '-') ||
        (sChar[i] >= 0x0100)
      )) {
        return MSGNO_ANY;
      }//if
    }//for

    return MSGNO_WAIT;
  }

  /**
   * Lower line for each code; the three result codes share one prompt. With NAME_LEN 10,
   * MSGNO_OVER reads "Make it less than 10 characters." Unknown codes give an empty string.
   */
  public String getMessage2(int no) {
    String ret = "";

    switch(no) {
    case MSGNO_OK:
      ret = STR_CLICK;
      break;
    case MSGNO_OUT:
      ret =  STR_CLICK;
      break;
    case MSGNO_NOTBEST:
      ret =  STR_CLICK;
      break;
    case MSGNO_WAIT:
      ret =  STR_WAIT;
      break;
    case MSGNO_OVER:
      ret =  STR_BADNAME1 + NAME_LEN + STR_BADNAME2;
      break;
    case MSGNO_ANY:
      ret =  STR_BADNAME4;
      break;
    case MSGNO_SEND:
      ret =  STR_SENDERR2;
      break;
    case MSGNO_ZERO:
      ret =  STR_BADNAME5;
      break;
    default:
    }

    return ret;
  }

  /**
   * Upper line for each code; MSGNO_OK uses the current rank, so with rank 3 it reads "You are the
   * 3rd prize!" with two spaces, since GetLankLayout adds its own.
   */
  public String getMessage1(int no) {
    String ret = "";

    switch(no) {
    case MSGNO_OK:
      ret =  STR_OK + GetLankLayout(rank) + STR_OK2;
      break;
    case MSGNO_OUT:
      ret =  STR_OUT;
      break;
    case MSGNO_NOTBEST:
      ret =  STR_NOTBEST;
      break;
    case MSGNO_WAIT:
      ret =  "";
      break;
    case MSGNO_OVER:
      ret =  "";
      break;
    case MSGNO_ANY:
      ret =  STR_BADNAME3;
      break;
    case MSGNO_SEND:
      ret =  STR_SENDERR1;
      break;
    case MSGNO_ZERO:
      ret =  "";
      break;
    default:
    }

    return ret;
  }

  public String getWaitMsg2() {
  	return getMessage2(MSGNO_WAIT);
  }

  public String getWaitMsg1() {
  	return getMessage1(MSGNO_WAIT);
  }

  public int AddScore(int sc, String na, int st, int co) {
    main.showStatus("NOW SENDING ...");

    // Only a name longer than NAME_LEN is cut to its first NAME_LEN characters; it is not trimmed
    // here as it is in checkName.
    if(na.length() > NAME_LEN) {
      na = na.substring(0, NAME_LEN);
    }

    // Fields are joined into a query string, and only the name goes through encode2.
    String rep = "mode=nami0328&name=" + encode2(na) +
                 "&score=" + String.valueOf(sc) +
                 "&stage=" + String.valueOf(st) +
                 "&cont=" + String.valueOf(co);

    try {
      URL url = new URL(main.getCodeBase(), CGI_SCORE + "?" + rep);
      URLConnection urlCon = url.openConnection();

      urlCon.setDoInput(true);
      urlCon.setUseCaches(false);

      BufferedReader input = new BufferedReader(
        new InputStreamReader(urlCon.getInputStream())
      );

      String line1 = input.readLine();

      input.close();

      // An empty reply makes readLine return null, so parseInt throws and the catch below reports
      // a send error with rank unchanged.
      rank = Integer.parseInt(line1);

      main.showStatus(" ");

      // A rank beyond SC_SUU means no prize, any other non-zero rank is a placing, and 0 means the
      // score was not the player's best. With SC_SUU 10, a reply of 11 gives MSGNO_OUT and 4 gives
      // MSGNO_OK.
      if(rank > SC_SUU) {
        return MSGNO_OUT;
      }
      else if(rank != 0) {
        return MSGNO_OK;
      }
      else {
        return MSGNO_NOTBEST;
      }
    }
    catch(Exception e) {
      // Any failure in connecting, reading or parsing maps to the single MSGNO_SEND code.
      System.out.println("ScoreList: error");
      main.showStatus("ScoreList: error");
      return MSGNO_SEND;
    }
  }

}
