/*
 * Loads a fixed compound list from compounds.tsv, precomputing each molfile and matching keys with
 * CDK, then serves search operations over HTTP on the loopback address. Each search stores its
 * hits under a random request id, which later status and result requests look up.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.openscience.cdk.aromaticity.Aromaticity;
import org.openscience.cdk.aromaticity.ElectronDonation;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.graph.Cycles;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.io.MDLV2000Reader;
import org.openscience.cdk.io.MDLV2000Writer;
import org.openscience.cdk.isomorphism.AtomMatcher;
import org.openscience.cdk.isomorphism.BondMatcher;
import org.openscience.cdk.isomorphism.Pattern;
import org.openscience.cdk.isomorphism.VentoFoggia;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmiFlavor;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the compound search web service that WebClient calls, which can't be reached here.
 * It answers POST ?op=...&amp;tk=... with a JSON body on the loopback address: SimpleSearch,
 * ExactStructureSearch (MatchType 0 the same structure, 3 the same skeleton), SubstructureSearch,
 * GetSearchStatus and GetSearchResultAsCompounds, over the compounds of stubs/compounds.tsv.
 * The chemistry (SMILES, 2D layout, molfiles, matching) is CDK's.
 */
public class SearchServiceStub {
	private static final int STATUS_RESULTREADY = 6, STATUS_FAILED = 7;

	private static class Compound {
		String csid, name, molfile, exactKey, skeletonKey;
		IAtomContainer aromatic;
	}

	private final List<Compound> compounds = new ArrayList<Compound>();
	/** search results by request id; null for a query that could not be read */
	private final Map<String, List<Compound>> searches = new ConcurrentHashMap<String, List<Compound>>();
	private final Map<String, Boolean> failed = new ConcurrentHashMap<String, Boolean>();
	private final HttpServer server;

	/** starts the service on the loopback address; port 0 takes a free one */
	public SearchServiceStub(int port) throws IOException, CDKException {
		SmilesParser parser = new SmilesParser(SilentChemObjectBuilder.getInstance());
		InputStream in = SearchServiceStub.class.getResourceAsStream("/compounds.tsv");
		BufferedReader rdr = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		for (String line; (line = rdr.readLine()) != null;) {
			if (line.startsWith("#") || line.trim().length() == 0) continue;
			String[] bits = line.split("\t");
			IAtomContainer mol = parser.parseSmiles(bits[2]);
			new StructureDiagramGenerator().generateCoordinates(mol);
			Compound cpd = new Compound();
			cpd.csid = bits[0];
			cpd.name = bits[1];
			StringWriter sw = new StringWriter();
			MDLV2000Writer wtr = new MDLV2000Writer(sw);
			wtr.write(mol);
			wtr.close();
			cpd.molfile = sw.toString();
			cpd.aromatic = aromatic(mol);
			cpd.exactKey = exactKey(cpd.aromatic);
			cpd.skeletonKey = skeletonKey(mol);
			compounds.add(cpd);
		}
		rdr.close();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** the address to set as WebClient's BASE_URL */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/JSON.ashx";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		int code = 200;
		String answer;
		try {
			String op = null;
			// Only op is read from the query string; the tk token is never checked, whereas the
			// service being imitated requires a valid token.
			for (String part : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
				if (part.startsWith("op=")) op = URLDecoder.decode(part.substring(3), "UTF-8");
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			ex.getRequestBody().transferTo(body);
			JSONObject rqst = new JSONObject(body.size() == 0 ? "{}" : body.toString("UTF-8"));
			JSONObject opts = rqst.optJSONObject("searchOptions");
			if ("SimpleSearch".equals(op)) {
				String text = opts.getString("QueryText").toLowerCase();
				List<Compound> hits = new ArrayList<Compound>();
				// SimpleSearch here only matches the query text as a case-insensitive substring of
				// compound names.
				for (Compound cpd : compounds) if (cpd.name.toLowerCase().contains(text)) hits.add(cpd);
				answer = store(hits);
			} else if ("ExactStructureSearch".equals(op) || "SubstructureSearch".equals(op)) {
				answer = store(structureSearch(op, opts));
			} else if ("GetSearchStatus".equals(op) && searches.containsKey(rqst.getString("rid"))) {
				String rid = rqst.getString("rid");
				JSONObject status = new JSONObject();
				// Every search finishes inside the request that started it, so its status is ready
				// or failed at once and never shows the pending states that polling an
				// asynchronous service can return.
				status.put("Status", failed.containsKey(rid) ? STATUS_FAILED : STATUS_RESULTREADY);
				status.put("Count", searches.get(rid).size());
				answer = status.toString();
			} else if ("GetSearchResultAsCompounds".equals(op) && searches.containsKey(rqst.getString("rid"))) {
				List<Compound> hits = searches.get(rqst.getString("rid"));
				int start = rqst.getInt("start"), end = Math.min(hits.size(), start + rqst.getInt("count"));
				JSONArray list = new JSONArray();
				for (int n = start; n < end; n++) {
					JSONObject obj = new JSONObject();
					obj.put("CSID", Integer.parseInt(hits.get(n).csid));
					obj.put("Name", hits.get(n).name);
					obj.put("Mol", hits.get(n).molfile);
					list.put(obj);
				}
				answer = list.toString();
			} else if (op != null && op.startsWith("Get")) {
				code = 404;
				answer = "No such search.";
			} else {
				code = 400;
				answer = "Unknown operation: " + op;
			}
		} catch (Exception e) {
			code = 400;
			answer = "Bad request: " + e;
		}
		byte[] bytes = answer.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(code, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** the hits of a structure search, or null when its molfile can't be read */
	private List<Compound> structureSearch(String op, JSONObject opts) throws Exception {
		IAtomContainer query;
		try {
			MDLV2000Reader rdr = new MDLV2000Reader(new StringReader(opts.getString("Molecule")));
			query = rdr.read(SilentChemObjectBuilder.getInstance().newAtomContainer());
			rdr.close();
		} catch (CDKException | IllegalArgumentException e) {
			return null;
		}
		if (query == null) return null;
		List<Compound> hits = new ArrayList<Compound>();
		if (op.equals("SubstructureSearch")) {
			Pattern pattern = VentoFoggia.findSubstructure(aromatic(query), AtomMatcher.forElement(), BondMatcher.forOrder());
			for (Compound cpd : compounds) if (pattern.matches(cpd.aromatic)) hits.add(cpd);
		} else if (opts.optInt("MatchType") == 3) {
			String key = skeletonKey(query);
			for (Compound cpd : compounds) if (cpd.skeletonKey.equals(key)) hits.add(cpd);
		} else {
			String key = exactKey(aromatic(query));
			for (Compound cpd : compounds) if (cpd.exactKey.equals(key)) hits.add(cpd);
		}
		return hits;
	}

	private String store(List<Compound> hits) {
		String rid = UUID.randomUUID().toString().replace("-", "");
		searches.put(rid, hits == null ? new ArrayList<Compound>() : hits);
		if (hits == null) failed.put(rid, true);
		return rid;
	}

	private static IAtomContainer aromatic(IAtomContainer mol) throws CDKException {
		try {
			IAtomContainer copy = mol.clone();
			new Aromaticity(ElectronDonation.daylight(), Cycles.all()).apply(copy);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new CDKException("copy failed", e);
		}
	}

	private static String exactKey(IAtomContainer aromatic) throws CDKException {
		return new SmilesGenerator(SmiFlavor.Canonical | SmiFlavor.UseAromaticSymbols).create(aromatic);
	}

	/** canonical SMILES of the bare graph: single bonds, no charges or hydrogens */
	private static String skeletonKey(IAtomContainer mol) throws CDKException {
		try {
			IAtomContainer copy = mol.clone();
			for (IAtom atom : copy.atoms()) {
				atom.setFormalCharge(0);
				atom.setImplicitHydrogenCount(0);
				atom.setIsAromatic(false);
			}
			for (IBond bond : copy.bonds()) {
				bond.setOrder(IBond.Order.SINGLE);
				bond.setIsAromatic(false);
			}
			return new SmilesGenerator(SmiFlavor.Canonical).create(copy);
		} catch (CloneNotSupportedException e) {
			throw new CDKException("copy failed", e);
		}
	}

	/** runs the service alone: argument the port (default 8080) */
	public static void main(String[] args) throws Exception {
		SearchServiceStub stub = new SearchServiceStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Search service stand-in at " + stub.url());
	}
}
