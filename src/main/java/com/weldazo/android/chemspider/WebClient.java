/*
 * Runs a chemical search against a JSON web service on a background thread and delivers each hit
 * to the UI through a parent View. execute starts a worker that calls perform, which builds a
 * request from the molecule or the text and submits it for a session code. It then polls the
 * status until the search ends, and fetches the hits one request at a time, parsing each molfile
 * into a Molecule. The results list, the progress value and the callbacks share the mutex lock
 * between worker and UI thread, and cancel stops further callbacks and loop steps.
 */
package com.weldazo.android.chemspider;

import android.view.View;

import com.weldazo.android.mmdslib.io.MDLMOLReader;
import com.weldazo.android.mmdslib.io.MoleculeWriter;
import com.weldazo.android.mmdslib.mol.CoordUtil;
import com.weldazo.android.mmdslib.mol.MolUtil;
import com.weldazo.android.mmdslib.mol.Molecule;
import com.weldazo.android.mmdslib.util.Util;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WebClient
{
  public static final boolean DEBUG = false;

  /**
   * The search type picks the service method in perform and the match options in
   * formulateMolSearch.
   */
  public static final int TYPE_EXACT = 0;
  public static final int TYPE_SKELETON = 1;
  public static final int TYPE_SUBSTRUCT = 2;

  private Molecule mol = null;
  private int type = TYPE_EXACT;
  private String text = null;

  /**
   * Lock for results, resp and cancelled; posted callbacks take it too, so they never overlap an
   * update or a cancel.
   */
  private String mutex = "!";
  private ArrayList<Compound> results = new ArrayList<Compound>();
  private View parent = null;
  private SearchResponder resp = null;
  /**
   * Volatile because the worker writes finished and polls cancelled while other threads read
   * finished and set cancelled.
   */
  private volatile boolean finished = false, cancelled = false;
  /**
   * Fraction of records fetched, from 0 up to 1; it is read without the lock.
   */
  private float progress = 0f;

  /**
   * Set by pollStatus to the service's hit count capped at MAX_RESULTS; it stays zero unless the
   * search is ready or has too many records.
   */
  private int countResults = 0;
  /**
   * Returned by the submit call and sent back as "rid" on every status and result request.
   */
  private String sessionCode = null;

  private static final int MAX_RESULTS = 25;
  /**
   * Seconds; executeCommand multiplies it by 1000 for both the connect and the read timeout.
   */
  private static final int TIMEOUT = 60;//sec
  // the setting chemspider.baseUrl points the client at another server, such as a local stand-in
  private final String BASE_URL = System.getProperty("chemspider.baseUrl", "https://www.chemspider.com/JSON.ashx");
  private final String ACCESS_TOKEN = "YOUR_CHEMSPIDER_TOKEN";
  private final String CMD_SIMPLESEARCH = "SimpleSearch";
  private final String CMD_EXACTSEARCH = "ExactStructureSearch";
  private final String CMD_SIMILARSEARCH = "SimilaritySearch";
  private final String CMD_SUBSEARCH = "SubstructureSearch";
  private final String CMD_GETSTATUS = "GetSearchStatus";
  private final String CMD_GETRESULTS_CPD = "GetSearchResultAsCompounds";
  /**
   * Compared with the "Status" field of a status reply; pollStatus acts only on RESULTREADY,
   * FAILED and TOOMANYRECORDS.
   */
  private static final int REQSTATUS_UNKNOWN = 0;
  private static final int REQSTATUS_CREATED = 1;
  private static final int REQSTATUS_SCHEDULED = 2;
  private static final int REQSTATUS_PROCESSING = 3;
  private static final int REQSTATUS_SUSPENDED = 4;
  private static final int REQSTATUS_PARTIALRESULTREADY = 5;
  private static final int REQSTATUS_RESULTREADY = 6;
  private static final int REQSTATUS_FAILED = 7;
  private static final int REQSTATUS_TOOMANYRECORDS = 8;


  /**
   * Both methods run on the parent View's thread: searchGotResult once per parsed compound, then
   * searchFinished once with null or the error, and neither runs after cancel.
   */
  public interface SearchResponder
  {
    public void searchGotResult(WebClient client, Compound result);
    public void searchFinished(WebClient client, Exception error);
  }

  /**
   * Structure search; a type outside the three TYPE_ constants makes perform throw an IOException.
   */
  public WebClient(Molecule mol, int type)
  {
    super();
    this.mol = mol;
    this.type = type;
  }

  /**
   * Text search; mol stays null, so perform takes the text branch.
   */
  public WebClient(String text)
  {
    super();
    this.text = text;
  }

  /**
   * parent must be non-null, since both result and finish callbacks are posted through it.
   */
  public void execute(View parent, SearchResponder resp)
  {
    this.parent = parent;
    this.resp = resp;

    new Thread(new Runnable() {

      public void run()
      {
        Exception err = null;
        try
        {
          perform();
        }
        catch (SocketTimeoutException e)
        {
          // Only a timeout that escapes directly is reworded; any other exception reaches
          // searchFinished unchanged.
          err = new IOException("Search timed out.", e);
        }
        catch (Exception e)
        {
          err = e;
        }

        // Set before the finish callback is posted, so isFinished is already true when
        // searchFinished runs.
        finished = true;
        final Exception stashError = err;

        synchronized (mutex)
        {
          parent.post(new Runnable()
            {
              public void run()
              {
                synchronized (mutex)
                {
                  // resp is read when the posted task runs, so a cancel made after posting still
                  // suppresses the callback.
                  if (WebClient.this.resp != null && !cancelled)
                    WebClient.this.resp.searchFinished(WebClient.this, stashError);
                }
              }
            });
        }
      }
    }).start();
  }

  /**
   * The worker sees the flag at its next poll or record step; an HTTP request already under way
   * runs to its end.
   */
  public void cancel()
  {
    synchronized (mutex)
    {
      cancelled = true;
      this.resp = null;
    }
  }

  public int numCompounds()
  {
    synchronized (mutex)
    {
      return results.size();
    }
  }

  /**
   * idx must lie in 0 to numCompounds()-1, or the list throws IndexOutOfBoundsException.
   */
  public Compound getCompound(int idx)
  {
    synchronized (mutex)
    {
      return results.get(idx);
    }
  }

  /**
   * True once perform has returned or thrown, including after an error or a cancel.
   */
  public boolean isFinished()
  {
    return finished;
  }

  public float progressFraction()
  {
    return progress;
  }

  private void perform() throws Exception
  {
    String method;
    JSONObject rqst;

    if (MolUtil.notBlank(mol))
    {
      rqst = formulateMolSearch();

      // Exact and skeleton searches share one service method and differ only in the MatchType
      // sent.
      if (type == TYPE_EXACT || type == TYPE_SKELETON)
        method = CMD_EXACTSEARCH;
      else if (type == TYPE_SUBSTRUCT)
        method = CMD_SUBSEARCH;
      else
        throw new IOException("Unknown search type (" + type + ")");
    }
    else if (Util.notBlank(text))
    {
      rqst = formulateTextSearch();

      method = CMD_SIMPLESEARCH;
    }
    else
    {
      throw new IOException("Search query is blank.");
    }

    //submit the scan request and wait for it to complete
    sessionCode = executeCommand(method, rqst);
    // A reply shorter than ten characters is taken as an error message rather than a session code,
    // and it is kept as the cause.
    if (sessionCode.length() < 10)
      throw new IOException("Unable to obtain a session code: ", new IOException(sessionCode));
    // Polls every 100 ms until the status is ready, too many records or failed; a failed status
    // leaves countResults at zero, so no records are fetched and the search finishes with no error.
    while (!cancelled && pollStatus())
    {
      Thread.sleep(100);
    }

    //successive calls to retrieve each record in turn:
    for (int i = 0; i < countResults && !cancelled; i++)
    {
      // One record per request, from offset i, so progress moves per compound; a count of 25 makes
      // 25 requests with i from 0 to 24.
      JSONObject para = new JSONObject();
      para.put("rid", sessionCode);
      para.put("start", i);
      para.put("count", 1);

      String result = executeCommand(CMD_GETRESULTS_CPD, para);

      JSONArray cpdlist;
      try
      {
        cpdlist = new JSONArray(result);
      }
      catch (JSONException e)
      {
        Util.writeln("Received non-JSON string: " + result);
        // Only the first 200 characters go into the exception message; the full text is logged
        // above.
        if (result.length() > 200)
          result = result.substring(0, 200) + "...";
        throw new IOException("Received invalid result:\n" + result);
      }

      for (int j = 0; j < cpdlist.length(); j++)
      {
        JSONObject cpdobj = cpdlist.getJSONObject(j);

        final Compound cpd = new Compound();
        cpd.csid = cpdobj.getString("CSID");
        cpd.url = "http://www.chemspider.com/Chemical-Structure." + cpd.csid + ".html";
        // optString gives an empty name when the field is absent, whereas a missing CSID or Mol
        // throws JSONException and ends the search.
        cpd.name = cpdobj.optString("Name");

        // on running out of memory, stop taking further compounds from this batch
        MDLMOLReader rdr;
        try
        {
          rdr = new MDLMOLReader(new BufferedReader(new StringReader(cpdobj.getString("Mol"))));
        }
        catch (OutOfMemoryError e)
        {
          Util.writeln("Ran out of memory while parsing results; capping result size...");
          break;
        }
        try
        {
          rdr.setRelaxed(true);
          rdr.parse();
          cpd.mol = rdr.getMolecule();
          CoordUtil.normaliseBondDistances(cpd.mol);
        }
        catch (OutOfMemoryError e)
        {
          Util.writeln("Ran out of memory while parsing results; capping result size...");
          break;
        }

        synchronized (mutex)
        {
          results.add(cpd);
          // For example, the fifth record (i = 4) of 25 gives 5 / 25 = 0.2; countResults is
          // nonzero here because the loop ran.
          progress = (float) (i+1) / countResults;

          parent.post(new Runnable()
            {
              public void run()
              {
                synchronized (mutex)
                {
                  if (resp != null && !cancelled)
                    resp.searchGotResult(WebClient.this, cpd);
                }
              }
            });
        }

      }
    }
  }

  /**
   * Builds the text query with vague matching allowed, neutral common options and a limit of
   * MAX_RESULTS.
   */
  private JSONObject formulateTextSearch() throws JSONException
  {
    JSONObject rqst = new JSONObject();

    JSONObject srchopt = new JSONObject();
    srchopt.put("QueryText", text);
    srchopt.put("AllowVagueSearch", true);
    rqst.put("searchOptions", srchopt);

    JSONObject commopt = new JSONObject();
    commopt.put("Complexity", 0);
    commopt.put("Isotopic", 0);
    commopt.put("HasSpectra", false);
    commopt.put("HasPatents", false);
    rqst.put("commonOptions", commopt);

    rqst.put("limit", MAX_RESULTS);

    return rqst;
  }

  private JSONObject formulateMolSearch() throws IOException, JSONException
  {
    JSONObject rqst = new JSONObject();

    JSONObject srchopt = new JSONObject();
    StringWriter sw = new StringWriter();
    // The molecule is sent as MDL molfile text under "Molecule".
    MoleculeWriter.writeMDLMOL(sw, mol);
    srchopt.put("Molecule", sw.toString());
    // Exact sends MatchType 0 and skeleton sends 3; substructure sends MatchTautomers false
    // instead.
    if (type == TYPE_EXACT || type == TYPE_SKELETON)
      srchopt.put("MatchType", (type == TYPE_EXACT ? 0 : 3));
    else
      srchopt.put("MatchTautomers", false);
    rqst.put("searchOptions", srchopt);

    JSONObject commopt = new JSONObject();
    commopt.put("Complexity", 0);
    commopt.put("Isotopic", 0);
    commopt.put("HasSpectra", false);
    commopt.put("HasPatents", false);
    rqst.put("commonOptions", commopt);

    rqst.put("limit", 100);

    return rqst;
  }

  /**
   * Returns true while the search is still pending, which keeps perform's loop polling.
   */
  private boolean pollStatus() throws IOException, JSONException
  {
    JSONObject para = new JSONObject();
    para.put("rid", sessionCode);

    JSONObject obj;
    String result = executeCommand(CMD_GETSTATUS, para);
    try
    {
      obj = new JSONObject(new JSONTokener(result));
    }
    catch (JSONException e)
    {
      Util.writeln("ChemSpider service returned non-JSON text (length=" + result.length() + "):\n" + result);
      throw new IOException("ChemSpider service returned an invalid result. The server may be experiencing technical difficulties.");
    }

    int status = obj.getInt("Status");
    // Any status other than ready, too many records or failed, including unknown values, keeps
    // polling; too many records fetches the hits that the service counts, as ready does.
    boolean pending = true;
    if (status == REQSTATUS_RESULTREADY || status == REQSTATUS_TOOMANYRECORDS)
    {
      int n = obj.getInt("Count");
      // For example, a Count of 40 gives 25 records to fetch, and a Count of 3 gives 3.
      this.countResults = Math.min(MAX_RESULTS, n);
      pending = false;
    }
    else if (status == REQSTATUS_FAILED)
    {
      pending = false;
    }

    return pending;
  }

  /**
   * POSTs the JSON body to BASE_URL with the command and token as query parameters, and returns
   * the whole reply decoded as UTF-8.
   */
  private String executeCommand(String command, JSONObject json) throws IOException, JSONException
  {
    String url = BASE_URL + "?op=" + command + "&tk=" + ACCESS_TOKEN;

    HttpURLConnection cnxn = (HttpURLConnection) new URL(url).openConnection();

    cnxn.setRequestMethod("POST");
    cnxn.setDoOutput(true);
    cnxn.setRequestProperty("Content-Type", "application/json");
    cnxn.setConnectTimeout(TIMEOUT*1000);
    cnxn.setReadTimeout(TIMEOUT*1000);
    cnxn.connect();

    //send the request
    BufferedWriter send = new BufferedWriter(new OutputStreamWriter(cnxn.getOutputStream(), "UTF-8"));
    send.append(json.toString());
    send.flush();
    send.close();

    //now the response
    BufferedInputStream istr;
    try
    {
      // HttpURLConnection throws here for HTTP error statuses; the cause is logged and replaced by
      // a general message.
      istr = new BufferedInputStream(cnxn.getInputStream());
    }
    catch (IOException e)
    {
      Util.errmsg("Read exception", e);
      throw new IOException("ChemSpider service reported a nonexistent result. The server may be experiencing technical difficulties.");
    }

    ByteArrayOutputStream ostr = new ByteArrayOutputStream();
    try
    {
      // Copies the reply byte by byte until read returns -1; the buffered stream keeps each read
      // from touching the socket.
      while (true)
      {
        int i;
        try
        {
          i = istr.read();
        }
        catch (SocketTimeoutException e)
        {
          // A read timeout is rethrown as an IOException that wraps the SocketTimeoutException.
          throw new IOException(e);
        }
        if (i < 0)
          break;
        ostr.write(i);
      }
    }
    catch (OutOfMemoryError e)
    {
      // Running out of memory is turned into an IOException, so it reaches searchFinished as an
      // ordinary error.
      throw new IOException("Low memory, request cancelled.");
    }
    istr.close();

    try
    {
      return new String(ostr.toByteArray(), "UTF-8");
    }
    catch (OutOfMemoryError e)
    {
      throw new IOException("Low memory, request cancelled.");
    }
  }

  /**
   * Holder that perform fills completely before adding it to results; this class does not change
   * it afterwards.
   */
  public static final class Compound
  {
    public String csid;
    public String name;
    public String url;
    public Molecule mol;
  }
}
