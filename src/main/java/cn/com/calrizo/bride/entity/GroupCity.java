/*
 * Splits a city list keyed by letter into 26 lists, one per letter a to z. parseGroup calls
 * pareWordCities once per letter, and each call parses the whole JSON text again, then passes the
 * value under that lowercase key to City.list. A missing or null key leaves that field null rather
 * than an empty list, so any getter here can return null. Invalid JSON makes every call fail the
 * same way, printing 26 stack traces and returning a group with all fields null.
 */
package cn.com.calrizo.bride.entity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCity extends Parser{
	/**
	 * Fields are package-private and named by the upper-case letter; the JSON key is the matching
	 * lower-case letter.
	 */
	List<City> A;
	List<City> B;
	List<City> C;
	List<City> D;
	List<City> E;
	List<City> F;
	List<City> G;
	List<City> H;
	List<City> I;
	List<City> J;
	List<City> K;
	List<City> L;
	List<City> M;
	List<City> N;
	List<City> O;
	List<City> P;
	List<City> Q;
	List<City> R;
	List<City> S;
	List<City> T;
	List<City> U;
	List<City> V;
	List<City> W;
	List<City> X;
	List<City> Y;
	List<City> Z;
	
	/**
	 * Each assignment is independent, so a letter that fails to parse does not stop the others.
	 */
	public static GroupCity parseGroup(String json){
		GroupCity group = new GroupCity();
		// Example: for {"a":[...],"b":null} A gets the parsed cities and B stays null, as do C to
		// Z.
		group.A = pareWordCities(json, "a");
		group.B = pareWordCities(json, "b");
		group.C = pareWordCities(json, "c");
		group.D = pareWordCities(json, "d");
		group.E = pareWordCities(json, "e");
		group.F = pareWordCities(json, "f");
		group.G = pareWordCities(json, "g");
		group.H = pareWordCities(json, "h");
		group.I = pareWordCities(json, "i");
		group.J = pareWordCities(json, "j");
		group.K = pareWordCities(json, "k");
		group.L = pareWordCities(json, "l");
		group.M = pareWordCities(json, "m");
		group.N = pareWordCities(json, "n");
		group.O = pareWordCities(json, "o");
		group.P = pareWordCities(json, "p");
		group.Q = pareWordCities(json, "q");
		group.R = pareWordCities(json, "r");
		group.S = pareWordCities(json, "s");
		group.T = pareWordCities(json, "t");
		group.U = pareWordCities(json, "u");
		group.V = pareWordCities(json, "v");
		group.W = pareWordCities(json, "w");
		group.X = pareWordCities(json, "x");
		group.Y = pareWordCities(json, "y");
		// Keys outside a to z are never read.
		group.Z = pareWordCities(json, "z");
		
		return group;
	}
	
	/**
	 * 解析单字母开头的城市
	 */
	private static List<City> pareWordCities(String json,String word){
		// Starts as null and stays null unless the key holds a non-null value, which callers must
		// allow for.
		List<City> cities = null;
		try {
			JSONObject jo = new JSONObject(json);
			
			if(!jo.isNull(word)){
				// getString yields the value as text, which City.list parses in turn.
				String cityJson = jo.getString(word);
				cities = City.list(cityJson);
			}
			
			
		} catch (JSONException e) {
			// A parse error is printed and swallowed; the method then returns null.
			e.printStackTrace();
		}
		return cities; 
	}

	/**
	 * Null when letter a was absent or null in the JSON.
	 */
	public List<City> getA() {
		return A;
	}

	public void setA(List<City> a) {
		A = a;
	}

	public List<City> getB() {
		return B;
	}

	public void setB(List<City> b) {
		B = b;
	}

	public List<City> getC() {
		return C;
	}

	public void setC(List<City> c) {
		C = c;
	}

	public List<City> getD() {
		return D;
	}

	public void setD(List<City> d) {
		D = d;
	}

	public List<City> getE() {
		return E;
	}

	public void setE(List<City> e) {
		E = e;
	}

	public List<City> getF() {
		return F;
	}

	public void setF(List<City> f) {
		F = f;
	}

	public List<City> getG() {
		return G;
	}

	public void setG(List<City> g) {
		G = g;
	}

	public List<City> getH() {
		return H;
	}

	public void setH(List<City> h) {
		H = h;
	}

	public List<City> getI() {
		return I;
	}

	public void setI(List<City> i) {
		I = i;
	}

	public List<City> getJ() {
		return J;
	}

	public void setJ(List<City> j) {
		J = j;
	}

	public List<City> getK() {
		return K;
	}

	public void setK(List<City> k) {
		K = k;
	}

	public List<City> getL() {
		return L;
	}

	public void setL(List<City> l) {
		L = l;
	}

	public List<City> getM() {
		return M;
	}

	public void setM(List<City> m) {
		M = m;
	}

	public List<City> getN() {
		return N;
	}

	public void setN(List<City> n) {
		N = n;
	}

	public List<City> getO() {
		return O;
	}

	public void setO(List<City> o) {
		O = o;
	}

	public List<City> getP() {
		return P;
	}

	public void setP(List<City> p) {
		P = p;
	}

	public List<City> getQ() {
		return Q;
	}

	public void setQ(List<City> q) {
		Q = q;
	}

	public List<City> getR() {
		return R;
	}

	public void setR(List<City> r) {
		R = r;
	}

	public List<City> getS() {
		return S;
	}

	public void setS(List<City> s) {
		S = s;
	}

	public List<City> getT() {
		return T;
	}

	public void setT(List<City> t) {
		T = t;
	}

	public List<City> getU() {
		return U;
	}

	public void setU(List<City> u) {
		U = u;
	}

	public List<City> getV() {
		return V;
	}

	public void setV(List<City> v) {
		V = v;
	}

	public List<City> getW() {
		return W;
	}

	public void setW(List<City> w) {
		W = w;
	}

	public List<City> getX() {
		return X;
	}

	public void setX(List<City> x) {
		X = x;
	}

	public List<City> getY() {
		return Y;
	}

	public void setY(List<City> y) {
		Y = y;
	}

	public List<City> getZ() {
		return Z;
	}

	public void setZ(List<City> z) {
		Z = z;
	}
	
	
}
