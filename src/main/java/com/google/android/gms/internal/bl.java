/*
 * Applies one fixed, straight-line sequence of bitwise AND, OR, XOR and complement steps to the
 * words held by a shared ba object, updating them in place. The class keeps only a reference to
 * that object, so every effect of a call is a change to ba's fields, seen by anything else holding
 * the same instance. Each step reads values written by earlier steps, so the sequence must run in
 * exactly this order, and a later call starts from the words this call left behind. There are no
 * shifts, additions or branches, so every bit position of a result depends only on the same bit
 * position of its inputs.
 */
package com.google.android.gms.internal;

/**
 * Implements bc by working only on the ba instance given at construction; two bl objects built
 * over the same ba change the same words.
 */
final class bl implements bc {
   /**
    * Declaring this final fixes which object is used, not its contents, which a() rewrites on
    * every call; if it is null, a() throws NullPointerException at its first field access.
    */
   final ba a;

   /**
    * Keeps the caller's object itself rather than a copy, so the caller sees every change a()
    * makes.
    */
   bl(ba state) {
      this.a = state;
   }

   // Mixes the shared state words with bitwise operations; the arguments are not read.
   @Override
   public void a(byte[] input, byte[] output) {
      // Bits can be traced one position at a time: with ap=1, I=0, bJ=1, bb=0, ar=1 the four steps
      // give 1&1=1, 1^1=0, 0|0=0, 0^1=1. The byte arrays are never touched, so null or empty
      // arrays raise no exception here.
      this.a.ap &= ~this.a.I;
      this.a.ap ^= this.a.bJ;
      this.a.ap |= this.a.bb;
      this.a.ap ^= this.a.ar;
      // The freshly mixed ap goes into am and then am into T; moving these lines above the ap
      // steps would fold in the old ap and change T.
      this.a.am ^= this.a.ap;
      this.a.T ^= this.a.am;
      // bk and aS are built as temporaries and then XORed into R; their incoming values are
      // consumed here, before later lines reuse both fields as scratch.
      this.a.bk |= this.a.c;
      this.a.bk ^= this.a.aQ;
      this.a.bk |= this.a.I;
      this.a.bk ^= this.a.bW;
      this.a.aS ^= this.a.bk;
      this.a.aS &= this.a.k;
      this.a.aS ^= this.a.bL;
      this.a.R ^= this.a.aS;
      // aA goes into E at the next line and is overwritten right after, so its incoming value
      // survives only through E, which most of the following block reads.
      this.a.aA ^= this.a.bm;
      this.a.E ^= this.a.aA;
      this.a.aA = this.a.E & this.a.a;
      // aS and bL both receive ak & aA, but bL is narrowed by ac at once, so the two diverge.
      this.a.bm = this.a.ak & ~this.a.aA;
      this.a.aS = this.a.ak & this.a.aA;
      this.a.bL = this.a.ak & this.a.aA;
      // The form y & ~x keeps the bits of y where x is clear; for example ac=1100 and bL=1010 give
      // 0100.
      this.a.bL = this.a.ac & ~this.a.bL;
      this.a.bk = this.a.ac & this.a.aA;
      this.a.bW = this.a.a & ~this.a.aA;
      // aQ, am, ap and bW all receive ak & ~bW; the write back into bW comes last because the
      // three copies before it must read bW before it changes.
      this.a.aQ = this.a.ak & ~this.a.bW;
      this.a.am = this.a.ak & ~this.a.bW;
      this.a.am ^= this.a.E;
      this.a.ap = this.a.ak & ~this.a.bW;
      this.a.ap ^= this.a.aA;
      this.a.ap |= this.a.ac;
      this.a.bW = this.a.ak & ~this.a.bW;
      // ar is folded into bJ below and then reused for a new value straight after, so the two ar
      // groups must stay in this order.
      this.a.ar = this.a.E | this.a.ce;
      this.a.ar ^= this.a.ch;
      this.a.ar ^= this.a.M;
      this.a.bJ = this.a.be & ~this.a.E;
      this.a.bJ &= this.a.M;
      this.a.bJ ^= this.a.ch;
      this.a.bJ &= ~this.a.g;
      this.a.bJ ^= this.a.ar;
      this.a.ar = this.a.ce & ~this.a.E;
      this.a.ar ^= this.a.ah;
      this.a.ar &= this.a.M;
      // aJ ends as ac & ~((ak & ~aT) ^ aT); since the two XOR parts never overlap, that is ac &
      // ~(ak | aT).
      this.a.aT = this.a.E | this.a.a;
      this.a.aJ = this.a.ak & ~this.a.aT;
      this.a.aJ ^= this.a.aT;
      this.a.aJ = this.a.ac & ~this.a.aJ;
      this.a.bh = this.a.ak & this.a.aT;
      this.a.bh ^= this.a.E;
      this.a.bk ^= this.a.bh;
      this.a.bk |= this.a.M;
      this.a.bh &= this.a.ac;
      this.a.cg = this.a.aT | this.a.ac;
      this.a.bm ^= this.a.aT;
      this.a.aT = this.a.bm ^ this.a.ac;
      // s = E & ~a feeds bW, bA and aS, then is narrowed by ak and finally XORed with E ^ a.
      this.a.s = this.a.E & ~this.a.a;
      this.a.bW ^= this.a.s;
      this.a.bW &= ~this.a.ac;
      this.a.bW ^= this.a.bX;
      // bA is first scratch (s ^ ak) folded into bh, then rebuilt from s, ac, bm and M; further on
      // it is gated by U and XORed into br.
      this.a.bA = this.a.s ^ this.a.ak;
      this.a.bh ^= this.a.bA;
      this.a.bA = this.a.s & ~this.a.ac;
      this.a.bA ^= this.a.bm;
      this.a.bA |= this.a.M;
      this.a.aS ^= this.a.s;
      this.a.bm = this.a.ak & this.a.s;
      this.a.bm ^= this.a.aA;
      this.a.bm = this.a.ac & ~this.a.bm;
      this.a.bm ^= this.a.aS;
      this.a.bm &= ~this.a.M;
      this.a.bm ^= this.a.aT;
      this.a.s &= this.a.ak;
      // aT is reused a third time, as E ^ a; s, aS and aV below read this version, and the earlier
      // bm step has already read the previous one.
      this.a.aT = this.a.E ^ this.a.a;
      this.a.s ^= this.a.aT;
      this.a.ap ^= this.a.s;
      this.a.ap &= ~this.a.M;
      this.a.aS = this.a.ak & this.a.aT;
      this.a.aS ^= this.a.aA;
      this.a.aV = this.a.ak & ~this.a.aT;
      this.a.aV ^= this.a.aA;
      // The chain over ai, E, M and g alternates XOR with E around masking steps, then complements
      // the result and ANDs it with o; this aA is read again only when D is built.
      this.a.aA = this.a.ai & ~this.a.E;
      this.a.aA ^= this.a.ai;
      this.a.aA &= this.a.M;
      this.a.aA ^= this.a.E;
      this.a.aA &= ~this.a.g;
      this.a.aA ^= this.a.E;
      this.a.aA = this.a.o & ~this.a.aA;
      this.a.bR = this.a.a & ~this.a.E;
      this.a.bO = this.a.ak & this.a.bR;
      this.a.ao = this.a.ac & ~this.a.bO;
      this.a.ao ^= this.a.am;
      this.a.ao |= this.a.M;
      this.a.ao ^= this.a.bh;
      this.a.bO = this.a.ac & this.a.bO;
      this.a.bO ^= this.a.aV;
      // aV is built twice from ak & bR: the first, XORed with aT, goes into bL; the second, XORed
      // with bR, equals bR & ~ak before being gated by ac.
      this.a.aV = this.a.ak & this.a.bR;
      this.a.aV ^= this.a.aT;
      this.a.bL ^= this.a.aV;
      this.a.bL |= this.a.M;
      this.a.aV = this.a.ak & this.a.bR;
      this.a.aV ^= this.a.bR;
      this.a.aV = this.a.ac & this.a.aV;
      this.a.aV ^= this.a.s;
      this.a.bA ^= this.a.aV;
      this.a.bA &= this.a.U;
      this.a.bA ^= this.a.ao;
      // cf and ay read the new br immediately and bA is then reused as br | cb, so the br update
      // must come first.
      this.a.br ^= this.a.bA;
      this.a.cf |= this.a.br;
      this.a.ay &= ~this.a.br;
      this.a.bA = this.a.br | this.a.cb;
      this.a.ao = this.a.ac & this.a.bR;
      this.a.ao ^= this.a.bX;
      this.a.ao &= ~this.a.M;
      this.a.ao ^= this.a.bO;
      this.a.ao = this.a.U & ~this.a.ao;
      this.a.ao ^= this.a.bm;
      // From here j, bE, bl and aL are the main inputs, and ao is reused as scratch, first for j &
      // bE and then for j & ~bE.
      this.a.j ^= this.a.ao;
      this.a.ao = this.a.j & this.a.bE;
      // bm and bO receive the same value; they sit in separate fields because later lines update
      // each differently.
      this.a.bm = this.a.ao & ~this.a.bl;
      this.a.bO = this.a.ao & ~this.a.bl;
      this.a.bH ^= this.a.ao;
      this.a.ao = this.a.j & ~this.a.bE;
      this.a.bX = this.a.ao & ~this.a.bl;
      this.a.bX ^= this.a.ao;
      // aV = ao ^ bl, with ao holding j & ~bE; s and aT take the parts of aL outside and inside
      // aV.
      this.a.aV = this.a.ao ^ this.a.bl;
      this.a.s = this.a.aL & ~this.a.aV;
      this.a.aT = this.a.aL & this.a.aV;
      this.a.aT ^= this.a.bH;
      this.a.ao &= this.a.aL;
      this.a.ao ^= this.a.bX;
      // bH keeps positions where exactly one of bE and j is set and aL is clear; for example bE=1,
      // j=0, aL=0 gives 1.
      this.a.bX = this.a.bE ^ this.a.j;
      this.a.bH = this.a.bX & ~this.a.aL;
      this.a.bV = this.a.bX ^ this.a.bV;
      this.a.bh = this.a.aL & this.a.bV;
      this.a.am = this.a.aL & ~this.a.bV;
      this.a.am ^= this.a.j;
      // bu = (bE | j) & ~j, which equals bE & ~j.
      this.a.aw = this.a.bE | this.a.j;
      this.a.bu = this.a.aw & ~this.a.j;
      this.a.bN = this.a.aL | this.a.bu;
      this.a.bN ^= this.a.aV;
      // ci must change before bu is rebuilt from it, and ci is ANDed with aL only after that read,
      // so these three lines cannot be reordered.
      this.a.ci ^= this.a.bu;
      this.a.bu = this.a.ci & this.a.aL;
      this.a.bu ^= this.a.j;
      this.a.ci &= this.a.aL;
      this.a.bm ^= this.a.aw;
      this.a.ci ^= this.a.bm;
      this.a.aI ^= this.a.aw;
      this.a.aI &= ~this.a.aL;
      this.a.bm = this.a.j & ~this.a.bl;
      this.a.bm ^= this.a.bE;
      this.a.bm &= ~this.a.aL;
      this.a.bm ^= this.a.bV;
      // bV is reused as bE & ~j; it feeds bO, and through bO also s, then is narrowed by bl, XORed
      // with j and folded into cc before being rebuilt from j ^ bl.
      this.a.bV = this.a.bE & ~this.a.j;
      this.a.bO ^= this.a.bV;
      this.a.s ^= this.a.bO;
      this.a.bO = this.a.bV & ~this.a.bl;
      this.a.bO ^= this.a.aw;
      this.a.bh ^= this.a.bO;
      this.a.bH ^= this.a.bO;
      this.a.bV &= ~this.a.bl;
      this.a.bV ^= this.a.j;
      this.a.cc ^= this.a.bV;
      this.a.bV = this.a.j ^ this.a.bl;
      this.a.bV |= this.a.aL;
      this.a.bV ^= this.a.bX;
      // This aQ chain completes ap, which later becomes the term XORed with the U-gated value to
      // produce l's input.
      this.a.aQ ^= this.a.bR;
      this.a.aQ &= this.a.ac;
      this.a.aQ ^= this.a.aS;
      this.a.ap ^= this.a.aQ;
      // aQ is reused for a value built from bw, E, M and g; bw is overwritten with ai & ~E just
      // after, so aQ must read the old bw first.
      this.a.aQ = this.a.bw ^ this.a.E;
      this.a.aQ &= ~this.a.M;
      this.a.aQ ^= this.a.bw;
      this.a.aQ |= this.a.g;
      this.a.bw = this.a.ai & ~this.a.E;
      this.a.an = this.a.bw ^ this.a.an;
      this.a.an |= this.a.g;
      this.a.aS = this.a.bw & this.a.M;
      this.a.aS ^= this.a.ch;
      this.a.aS |= this.a.g;
      this.a.aS ^= this.a.bw;
      this.a.aS &= this.a.o;
      this.a.aS ^= this.a.bJ;
      // aS is final here and is not written again in this call; the following block splits it
      // against P, af and d into many derived words.
      this.a.aS ^= this.a.H;
      this.a.ci &= ~this.a.aS;
      this.a.ci ^= this.a.bH;
      // bJ takes af & bH before bH is XORed with af and folded into n; bH is then reused as P |
      // aS.
      this.a.bH = this.a.aS & ~this.a.P;
      this.a.bJ = this.a.af & this.a.bH;
      this.a.bH ^= this.a.af;
      this.a.n ^= this.a.bH;
      this.a.cc |= this.a.aS;
      // With bH = P | aS, ch = af & bH and bR = af & ~bH split af by that union.
      this.a.bH = this.a.P | this.a.aS;
      this.a.bw = this.a.af & ~this.a.bH;
      this.a.bw ^= this.a.aS;
      this.a.bw &= this.a.d;
      this.a.ch = this.a.af & this.a.bH;
      this.a.bR = this.a.af & ~this.a.bH;
      this.a.bX = this.a.d & ~this.a.bR;
      this.a.bX ^= this.a.by;
      // (P | aS) & ~aS equals P & ~aS.
      this.a.by = this.a.bH & ~this.a.aS;
      this.a.bO = this.a.bH ^ this.a.af;
      this.a.aw = this.a.d | this.a.bO;
      this.a.bB ^= this.a.bH;
      this.a.bw ^= this.a.bB;
      // bB is the intersection aS & P, so bI = aS & ~bB equals aS & ~P before it is XORed into bJ,
      // au and bU.
      this.a.bB = this.a.aS & this.a.P;
      this.a.aV = this.a.d | this.a.bB;
      this.a.aW = this.a.bB ^ this.a.af;
      this.a.aW ^= this.a.d;
      this.a.bI = this.a.aS & ~this.a.bB;
      this.a.bJ ^= this.a.bI;
      this.a.au ^= this.a.bI;
      this.a.au |= this.a.d;
      this.a.au ^= this.a.af;
      this.a.bU ^= this.a.bI;
      this.a.bI = this.a.d & ~this.a.bU;
      // bc = P ^ aS is XORed into ch and ANDed with af for bZ and bU before the last use, af &
      // ~bc, overwrites it.
      this.a.bc = this.a.P ^ this.a.aS;
      this.a.ch ^= this.a.bc;
      this.a.ch |= this.a.d;
      this.a.bZ = this.a.af & this.a.bc;
      this.a.bZ ^= this.a.bB;
      this.a.bZ &= ~this.a.d;
      this.a.bZ ^= this.a.bU;
      this.a.bU = this.a.af & this.a.bc;
      this.a.bU ^= this.a.by;
      this.a.bU = this.a.d & ~this.a.bU;
      this.a.bc = this.a.af & ~this.a.bc;
      this.a.bc ^= this.a.bH;
      this.a.bc |= this.a.d;
      this.a.bc ^= this.a.bR;
      // ch therefore ends as (((af & (P | aS)) ^ (P ^ aS)) | d) ^ aB.
      this.a.aB ^= this.a.aS;
      this.a.ch ^= this.a.aB;
      this.a.bx ^= this.a.aB;
      this.a.bu |= this.a.aS;
      this.a.bu ^= this.a.ao;
      this.a.ao = this.a.d & ~this.a.aS;
      this.a.ao ^= this.a.bJ;
      this.a.s &= ~this.a.aS;
      this.a.s ^= this.a.aT;
      this.a.am &= ~this.a.aS;
      this.a.am ^= this.a.bV;
      // (af & ~aS) ^ aS equals af | aS because the two parts never overlap.
      this.a.bV = this.a.af & ~this.a.aS;
      this.a.bV ^= this.a.aS;
      this.a.bU ^= this.a.bV;
      this.a.bV |= this.a.d;
      this.a.bh &= ~this.a.aS;
      this.a.bh ^= this.a.bm;
      this.a.aI |= this.a.aS;
      this.a.aI ^= this.a.bN;
      // ah reads bN just after it is set, then bN is replaced with (be & ~E) ^ ce and also XORed
      // into ah, so the two bN values are taken in this order.
      this.a.bN = this.a.ax & ~this.a.E;
      this.a.bN ^= this.a.ah;
      this.a.ah = this.a.bN & this.a.M;
      this.a.at ^= this.a.bN;
      this.a.bN = this.a.be & ~this.a.E;
      this.a.bN ^= this.a.ce;
      this.a.ah ^= this.a.bN;
      this.a.ah |= this.a.g;
      this.a.ax &= ~this.a.E;
      this.a.ax ^= this.a.be;
      this.a.ax &= this.a.M;
      // ce is reused as E ^ ak; through cg and aJ it gives bL and bk their final forms, and the
      // U-gated result goes into l.
      this.a.ce = this.a.E ^ this.a.ak;
      this.a.cg ^= this.a.ce;
      this.a.bL = this.a.cg ^ this.a.bL;
      this.a.aJ ^= this.a.ce;
      this.a.bk = this.a.aJ ^ this.a.bk;
      this.a.bk = this.a.U & ~this.a.bk;
      this.a.bk = this.a.ap ^ this.a.bk;
      this.a.l ^= this.a.bk;
      // bk is reused as (E | ai) ^ aO; aO is read here before a later line overwrites it.
      this.a.bk = this.a.E | this.a.ai;
      this.a.bk ^= this.a.aO;
      this.a.ar = this.a.bk ^ this.a.ar;
      this.a.ax = this.a.bk ^ this.a.ax;
      this.a.ah = this.a.ax ^ this.a.ah;
      this.a.ax = this.a.E | this.a.ai;
      this.a.ax ^= this.a.w;
      this.a.ax &= ~this.a.M;
      this.a.ax |= this.a.g;
      this.a.ax ^= this.a.ar;
      this.a.ax = this.a.o & ~this.a.ax;
      // ar becomes bN ^ ((E | be) & M), and the aQ and aA chain then folds it into D, so D depends
      // on nearly every group above.
      this.a.ar = this.a.E | this.a.be;
      this.a.ar &= this.a.M;
      this.a.ar = this.a.bN ^ this.a.ar;
      this.a.aQ = this.a.ar ^ this.a.aQ;
      this.a.aA = this.a.aQ ^ this.a.aA;
      this.a.D = this.a.aA ^ this.a.D;
      // T and D are then split into regions: T & ~D, T & D and D & ~T are combined with L, ab and
      // aj further on.
      this.a.aA = this.a.T ^ this.a.D;
      this.a.aR = this.a.D | this.a.aR;
      this.a.aR ^= this.a.av;
      // The first line reads the old aR and the second overwrites it, so av must be computed
      // first.
      this.a.av = this.a.aR & ~this.a.br;
      this.a.aR = this.a.br & ~this.a.aR;
      this.a.bj &= ~this.a.D;
      this.a.bj ^= this.a.bg;
      this.a.av ^= this.a.bj;
      this.a.I ^= this.a.av;
      this.a.aR ^= this.a.bj;
      this.a.bT ^= this.a.aR;
      this.a.bP &= ~this.a.D;
      this.a.bP ^= this.a.aH;
      this.a.aH = this.a.bP & ~this.a.br;
      this.a.bP = this.a.br & ~this.a.bP;
      // bj and av get the same value, (T & ~D) & ~L, and diverge later when combined with
      // different ab terms.
      this.a.aR = this.a.T & ~this.a.D;
      this.a.bj = this.a.aR & ~this.a.L;
      this.a.av = this.a.aR & ~this.a.L;
      this.a.bg = this.a.T & this.a.D;
      this.a.aQ = this.a.D & ~this.a.bg;
      this.a.ar = this.a.L | this.a.aQ;
      // (D | T) & ~D equals T & ~D: D=1, T=1 gives 0 and D=0, T=1 gives 1.
      this.a.bN = this.a.D | this.a.T;
      this.a.bN &= ~this.a.D;
      this.a.bd = this.a.D | this.a.bd;
      this.a.bd ^= this.a.bq;
      this.a.aH ^= this.a.bd;
      this.a.ak ^= this.a.aH;
      this.a.bP ^= this.a.bd;
      this.a.aa ^= this.a.bP;
      this.a.bP = this.a.D & ~this.a.T;
      // aj must be final before the next block, which derives many words from it with p, x, F and
      // h.
      this.a.bs = this.a.E ^ this.a.bs;
      this.a.aq ^= this.a.bs;
      this.a.aq &= ~this.a.M;
      this.a.aq ^= this.a.bW;
      this.a.aq = this.a.U & this.a.aq;
      this.a.aq ^= this.a.bL;
      this.a.aj ^= this.a.aq;
      this.a.aq = this.a.F | this.a.aj;
      // bL, bW and cg all start as p & ~aj, and bs becomes F & ~(p & aj); each is later XORed with
      // a different term.
      this.a.bL = this.a.p & ~this.a.aj;
      this.a.bW = this.a.p & ~this.a.aj;
      this.a.bs = this.a.p & this.a.aj;
      this.a.bs = this.a.F & ~this.a.bs;
      this.a.bD ^= this.a.aj;
      // bd = aj & ~x, so bq = aj & ~bd equals aj & x, the same as ap two lines on.
      this.a.bd = this.a.aj & ~this.a.x;
      this.a.aH = this.a.p & this.a.bd;
      this.a.bq = this.a.aj & ~this.a.bd;
      this.a.bk = this.a.F & ~this.a.bq;
      this.a.aO = this.a.p & ~this.a.bd;
      this.a.aO ^= this.a.bd;
      this.a.ap = this.a.aj & this.a.x;
      this.a.aJ = this.a.ap ^ this.a.p;
      this.a.aq ^= this.a.aJ;
      this.a.aJ &= this.a.F;
      this.a.ce = this.a.p & this.a.aj;
      this.a.cg = this.a.p & ~this.a.aj;
      this.a.cg &= this.a.F;
      this.a.cg ^= this.a.bK;
      this.a.cg = this.a.h & ~this.a.cg;
      // cg reads bK just above, so bK can be reused only after that line.
      this.a.bK = this.a.p & ~this.a.aj;
      this.a.bK ^= this.a.bd;
      this.a.bd = this.a.p & this.a.aj;
      this.a.bd ^= this.a.ap;
      this.a.bm = this.a.bd & this.a.F;
      this.a.aT = this.a.bd & ~this.a.F;
      this.a.aT ^= this.a.bd;
      this.a.aT &= this.a.h;
      this.a.aT |= this.a.N;
      this.a.bd = this.a.p & this.a.aj;
      this.a.bJ = this.a.p & ~this.a.aj;
      this.a.bJ ^= this.a.ap;
      this.a.bJ &= this.a.F;
      this.a.bJ ^= this.a.bD;
      this.a.bJ &= this.a.h;
      // bd, ap, bL and aJ read bD as x ^ aj before bD is reassigned to x & ~aj.
      this.a.bD = this.a.x ^ this.a.aj;
      this.a.bd ^= this.a.bD;
      this.a.bd = this.a.bd & ~this.a.F;
      this.a.bd ^= this.a.bK;
      this.a.ap = this.a.p & ~this.a.bD;
      this.a.ap = this.a.ap & this.a.F;
      this.a.bL ^= this.a.bD;
      this.a.bm ^= this.a.bL;
      this.a.bm &= this.a.h;
      this.a.bm ^= this.a.aq;
      this.a.aJ ^= this.a.bD;
      this.a.bG ^= this.a.aJ;
      this.a.aJ = this.a.aj & ~this.a.bg;
      this.a.bD = this.a.x & ~this.a.aj;
      this.a.aq = this.a.F & ~this.a.bD;
      this.a.aq ^= this.a.bK;
      this.a.aq &= this.a.h;
      this.a.bW ^= this.a.bD;
      this.a.bK = this.a.F & ~this.a.bW;
      this.a.bK ^= this.a.bq;
      this.a.aq ^= this.a.bK;
      this.a.aq = this.a.aq & ~this.a.N;
      this.a.aq ^= this.a.bm;
      this.a.Y ^= this.a.aq;
      this.a.bW = this.a.F & ~this.a.bW;
      this.a.bW ^= this.a.aO;
      this.a.cg ^= this.a.bW;
      this.a.bW = this.a.bD | this.a.aj;
      this.a.ce ^= this.a.bW;
      this.a.bs ^= this.a.ce;
      this.a.bs &= this.a.h;
      this.a.bs ^= this.a.bk;
      this.a.bs |= this.a.N;
      // bs is final here; the closing block reads it with g and ai.
      this.a.bs ^= this.a.bG;
      this.a.bs ^= this.a.C;
      this.a.aH ^= this.a.bW;
      this.a.ap ^= this.a.aH;
      this.a.bJ ^= this.a.ap;
      this.a.bJ &= ~this.a.N;
      this.a.bJ ^= this.a.cg;
      // Later reads of ac, with a, see this updated value; every earlier read saw the old one.
      this.a.ac ^= this.a.bJ;
      this.a.bJ = this.a.p & this.a.bD;
      this.a.bJ ^= this.a.bD;
      this.a.bJ = this.a.h & ~this.a.bJ;
      this.a.bJ ^= this.a.bd;
      this.a.aT ^= this.a.bJ;
      this.a.G ^= this.a.aT;
      // be's incoming value is consumed here; the result goes through ax into ad, and W and aN are
      // then masked by the new ad.
      this.a.be = this.a.be & ~this.a.E;
      this.a.be ^= this.a.ai;
      this.a.be &= this.a.M;
      this.a.be |= this.a.g;
      this.a.be ^= this.a.at;
      this.a.ax ^= this.a.be;
      this.a.ad ^= this.a.ax;
      this.a.W &= ~this.a.ad;
      this.a.aN = this.a.ad & ~this.a.aN;
      this.a.ax = this.a.E | this.a.ai;
      this.a.ax = this.a.M & ~this.a.ax;
      this.a.an ^= this.a.ax;
      this.a.an = this.a.o & this.a.an;
      this.a.an ^= this.a.ah;
      // Z becomes the pivot of the next block with f, B and br, which reuses an, ax, bJ and cg as
      // scratch several times.
      this.a.Z ^= this.a.an;
      this.a.bM ^= this.a.Z;
      this.a.an = this.a.f | this.a.Z;
      this.a.ah = this.a.B | this.a.an;
      this.a.ah |= this.a.br;
      this.a.an |= this.a.B;
      // bJ = Z & ~(Z & ~f) equals Z & f; ax is replaced later by f & ~Z, so reads of this ax must
      // come first.
      this.a.ax = this.a.Z & ~this.a.f;
      this.a.be = this.a.ax & ~this.a.B;
      this.a.at = this.a.ax & ~this.a.br;
      this.a.aT = this.a.ax ^ this.a.B;
      this.a.aT ^= this.a.br;
      this.a.bJ = this.a.Z & ~this.a.ax;
      this.a.bd = this.a.br | this.a.bJ;
      this.a.bd ^= this.a.Z;
      this.a.bD = this.a.bJ ^ this.a.B;
      this.a.bD &= ~this.a.br;
      this.a.bD ^= this.a.cb;
      this.a.an ^= this.a.bJ;
      this.a.an &= ~this.a.br;
      this.a.an ^= this.a.Z;
      this.a.bJ = this.a.ax & ~this.a.B;
      this.a.cb = this.a.B | this.a.ax;
      this.a.ay ^= this.a.cb;
      this.a.cb = this.a.Z & ~this.a.B;
      this.a.cg = this.a.Z & this.a.f;
      // aH is built twice from ap & ~B, once XORed with cg and folded into cf, then XORed with ax.
      this.a.ap = this.a.f ^ this.a.Z;
      this.a.aH = this.a.ap & ~this.a.B;
      this.a.aH ^= this.a.cg;
      this.a.cf ^= this.a.aH;
      this.a.aH = this.a.ap & ~this.a.B;
      this.a.aH ^= this.a.ax;
      this.a.cb ^= this.a.ap;
      this.a.cb |= this.a.br;
      this.a.ax = this.a.f & ~this.a.Z;
      this.a.cg = this.a.B | this.a.ax;
      this.a.cg ^= this.a.ap;
      this.a.cb ^= this.a.cg;
      this.a.cg = this.a.B | this.a.ax;
      this.a.cg ^= this.a.f;
      this.a.bW = this.a.br | this.a.cg;
      this.a.at ^= this.a.cg;
      // With ax = f & ~Z, ax | Z equals f | Z; bG is built three times from cg & ~B with different
      // partners.
      this.a.cg = this.a.ax | this.a.Z;
      this.a.bG = this.a.cg & ~this.a.B;
      this.a.bA ^= this.a.bG;
      this.a.ah ^= this.a.bG;
      this.a.bG = this.a.cg & ~this.a.B;
      this.a.bG ^= this.a.Z;
      this.a.bW ^= this.a.bG;
      this.a.bG = this.a.cg & ~this.a.B;
      this.a.bG ^= this.a.ap;
      this.a.bG |= this.a.br;
      this.a.bJ ^= this.a.cg;
      this.a.bG ^= this.a.bJ;
      this.a.bJ = this.a.ax & ~this.a.B;
      this.a.bJ ^= this.a.ap;
      this.a.bJ |= this.a.br;
      this.a.bJ ^= this.a.bM;
      this.a.be ^= this.a.ax;
      this.a.be ^= this.a.br;
      // Each of these three steps reads the field written just before it, so they must stay in
      // order.
      this.a.b = this.a.r & ~this.a.b;
      this.a.z = this.a.b & ~this.a.z;
      this.a.z = this.a.H & ~this.a.z;
      this.a.aC ^= this.a.z;
      this.a.aC |= this.a.al;
      this.a.aC ^= this.a.aZ;
      // m becomes the pivot of the block that follows, with aX, K, e, u, bi, bQ, aU and C.
      this.a.m ^= this.a.aC;
      this.a.aC = this.a.m & ~this.a.aX;
      this.a.aC &= ~this.a.K;
      this.a.aZ = this.a.m & this.a.e;
      this.a.aZ ^= this.a.u;
      // (m & ~bi) ^ bi equals m | bi, which is then ORed with K.
      this.a.z = this.a.e ^ this.a.m;
      this.a.H = this.a.m & ~this.a.bi;
      this.a.H ^= this.a.bi;
      this.a.H |= this.a.K;
      this.a.b = this.a.m & this.a.e;
      this.a.b ^= this.a.as;
      // as is read into b just above before being reused; r is taken from the new as before as is
      // ORed with K.
      this.a.as = this.a.m & ~this.a.bQ;
      this.a.as ^= this.a.bi;
      this.a.r = this.a.as | this.a.K;
      this.a.r ^= this.a.z;
      this.a.as |= this.a.K;
      this.a.as ^= this.a.b;
      this.a.as |= this.a.C;
      this.a.b = this.a.m & ~this.a.u;
      this.a.b ^= this.a.aU;
      this.a.H ^= this.a.b;
      this.a.ba = this.a.m & this.a.ba;
      this.a.ba |= this.a.K;
      this.a.b = this.a.m & ~this.a.e;
      this.a.b ^= this.a.bQ;
      this.a.ba ^= this.a.b;
      this.a.as ^= this.a.ba;
      this.a.bz = this.a.m & ~this.a.bz;
      this.a.bz ^= this.a.aX;
      this.a.aC ^= this.a.bz;
      this.a.bz = this.a.m & ~this.a.bQ;
      this.a.bz &= ~this.a.K;
      this.a.bz ^= this.a.aZ;
      this.a.bz &= ~this.a.C;
      this.a.bz ^= this.a.r;
      // bQ is narrowed in place only after the earlier m & ~bQ reads, then goes into az and,
      // later, aK.
      this.a.bQ = this.a.m & this.a.bQ;
      this.a.bQ ^= this.a.bi;
      this.a.az ^= this.a.bQ;
      this.a.az |= this.a.C;
      this.a.az ^= this.a.H;
      this.a.H = this.a.ag & ~this.a.az;
      this.a.H ^= this.a.as;
      this.a.al ^= this.a.H;
      // H is reused as F & ~al; bi, r, aZ, aX, ba and b all derive from it before H is replaced by
      // N & ~al.
      this.a.H = this.a.F & ~this.a.al;
      this.a.bi = this.a.N & ~this.a.H;
      this.a.r = this.a.H ^ this.a.N;
      this.a.r &= ~this.a.ad;
      this.a.aZ = this.a.N & this.a.H;
      this.a.aZ &= ~this.a.ad;
      this.a.aZ ^= this.a.H;
      this.a.aX = this.a.F & ~this.a.H;
      this.a.ba = this.a.N & ~this.a.aX;
      this.a.ba ^= this.a.aX;
      this.a.aX = this.a.N & ~this.a.aX;
      this.a.aX |= this.a.ad;
      this.a.b = this.a.N & ~this.a.H;
      // aU = al ^ F feeds z, bM, ap and bi before aU itself becomes (N & ~aU) ^ H and goes into W.
      this.a.aU = this.a.al ^ this.a.F;
      this.a.z = this.a.N & this.a.aU;
      this.a.z ^= this.a.H;
      this.a.bM = this.a.N & this.a.aU;
      this.a.ap = this.a.aU ^ this.a.N;
      this.a.ap &= ~this.a.ad;
      this.a.bi ^= this.a.aU;
      this.a.aX ^= this.a.bi;
      this.a.aU = this.a.N & ~this.a.aU;
      this.a.aU ^= this.a.H;
      this.a.W ^= this.a.aU;
      this.a.W = this.a.V & ~this.a.W;
      this.a.aU = this.a.al & this.a.F;
      this.a.aU = this.a.N & this.a.aU;
      this.a.aU ^= this.a.F;
      this.a.aU |= this.a.ad;
      this.a.H = this.a.N & ~this.a.al;
      this.a.aU ^= this.a.H;
      // bu keeps al bits where the old bu is clear; through m this reaches the later m & e step.
      this.a.bu = this.a.al & ~this.a.bu;
      this.a.bu ^= this.a.am;
      this.a.m ^= this.a.bu;
      this.a.ci &= ~this.a.al;
      this.a.ci ^= this.a.aI;
      // E changes here; every earlier line used the old E and the closing blocks use the new one.
      this.a.E ^= this.a.ci;
      this.a.ci = this.a.al | this.a.F;
      this.a.bo ^= this.a.ci;
      this.a.bu = this.a.ad & ~this.a.bo;
      this.a.bu ^= this.a.ba;
      this.a.bu = this.a.V & ~this.a.bu;
      this.a.bo |= this.a.ad;
      this.a.am = this.a.ad & ~this.a.ci;
      this.a.am ^= this.a.bi;
      this.a.am &= this.a.V;
      this.a.bi = this.a.N & this.a.al;
      this.a.bh = this.a.al & ~this.a.bh;
      this.a.bh ^= this.a.aI;
      this.a.A ^= this.a.bh;
      this.a.bh = this.a.Y & this.a.A;
      this.a.aI = this.a.I ^ this.a.A;
      this.a.H = this.a.I & this.a.A;
      this.a.cg = this.a.I & ~this.a.A;
      this.a.bk = this.a.A | this.a.cg;
      this.a.ce = this.a.A & ~this.a.I;
      this.a.aO = this.a.A | this.a.I;
      this.a.aq = this.a.N & ~this.a.al;
      this.a.aq ^= this.a.al;
      this.a.bm = this.a.aq & ~this.a.ad;
      this.a.cc = this.a.al & this.a.cc;
      this.a.cc ^= this.a.s;
      this.a.O ^= this.a.cc;
      this.a.bt ^= this.a.al;
      this.a.aN ^= this.a.bt;
      this.a.ap ^= this.a.bt;
      this.a.ap &= this.a.V;
      this.a.ap ^= this.a.aN;
      this.a.aN = this.a.al & ~this.a.F;
      // aN = al & ~F feeds bM, bv and bi; bM must change before r, and through r W, read it.
      this.a.bM ^= this.a.aN;
      this.a.r ^= this.a.bM;
      this.a.W ^= this.a.r;
      this.a.bv ^= this.a.aN;
      this.a.bv &= ~this.a.ad;
      this.a.bv ^= this.a.z;
      this.a.bv &= this.a.V;
      this.a.bv ^= this.a.aZ;
      // bv is gated by aL, XORed with bi and folded into i, then reused at once for a separate
      // value.
      this.a.bv |= this.a.aL;
      this.a.bi ^= this.a.aN;
      this.a.bi = this.a.V & ~this.a.bi;
      this.a.bi ^= this.a.aX;
      this.a.bv ^= this.a.bi;
      this.a.i ^= this.a.bv;
      this.a.bv = this.a.N & this.a.aN;
      this.a.bv ^= this.a.aN;
      this.a.bv &= ~this.a.ad;
      this.a.bv ^= this.a.ci;
      this.a.bu ^= this.a.bv;
      this.a.bu &= ~this.a.aL;
      this.a.bu ^= this.a.W;
      this.a.bu ^= this.a.ag;
      this.a.b ^= this.a.aN;
      this.a.bm ^= this.a.b;
      this.a.am ^= this.a.bm;
      // aN is widened by F for bm, then rebuilt as (aN & N) ^ ci and again as (aN | ad) ^ ba, with
      // bo reading each version.
      this.a.aN |= this.a.F;
      this.a.bm = this.a.aN ^ this.a.N;
      this.a.bm &= ~this.a.ad;
      this.a.bm ^= this.a.aq;
      this.a.bm = this.a.V & ~this.a.bm;
      this.a.bm ^= this.a.aU;
      this.a.bm |= this.a.aL;
      this.a.bm ^= this.a.ap;
      this.a.ai ^= this.a.bm;
      // (E | ai) ^ ai equals E & ~ai; ap, aq and W all receive ai & ~E and diverge through later
      // XORs.
      this.a.bm = this.a.E | this.a.ai;
      this.a.bm ^= this.a.ai;
      this.a.ap = this.a.ai & ~this.a.E;
      this.a.aU = this.a.ai & ~this.a.bs;
      this.a.aq = this.a.ai & ~this.a.E;
      this.a.b = this.a.E | this.a.ai;
      this.a.W = this.a.ai & ~this.a.E;
      this.a.aN &= this.a.N;
      this.a.aN ^= this.a.ci;
      this.a.bo ^= this.a.aN;
      this.a.bo &= this.a.V;
      this.a.aN |= this.a.ad;
      this.a.aN ^= this.a.ba;
      this.a.bo ^= this.a.aN;
      this.a.bo &= ~this.a.aL;
      this.a.bo ^= this.a.am;
      this.a.k ^= this.a.bo;
      // ab becomes the pivot with D, T, L, aA, bg and bP for the block that ends in c.
      this.a.az &= ~this.a.ag;
      this.a.az ^= this.a.as;
      this.a.ab ^= this.a.az;
      this.a.az = this.a.D ^ this.a.ab;
      this.a.az &= ~this.a.L;
      // bg still holds T & D here; it is reassigned only in the w block.
      this.a.as = this.a.ab & this.a.bg;
      this.a.as &= ~this.a.L;
      this.a.bo = this.a.ab & this.a.bP;
      this.a.bo ^= this.a.aA;
      this.a.bo &= ~this.a.L;
      this.a.am = this.a.ab & this.a.aA;
      this.a.am ^= this.a.aA;
      this.a.aN = this.a.ab & ~this.a.D;
      this.a.aN &= this.a.L;
      this.a.ba = this.a.ab & ~this.a.T;
      this.a.bj ^= this.a.ba;
      this.a.bj &= this.a.aj;
      this.a.ba = this.a.ab & ~this.a.T;
      this.a.ba ^= this.a.aQ;
      this.a.bo ^= this.a.ba;
      this.a.bj ^= this.a.bo;
      this.a.bj |= this.a.h;
      this.a.bo = this.a.aR ^ this.a.ab;
      this.a.bo ^= this.a.L;
      this.a.ba = this.a.ab & ~this.a.D;
      this.a.ba ^= this.a.D;
      this.a.ci = this.a.ba & ~this.a.L;
      this.a.ci ^= this.a.aA;
      this.a.ba |= this.a.L;
      this.a.ba ^= this.a.ab;
      this.a.ba &= this.a.aj;
      this.a.ba ^= this.a.ci;
      this.a.bj ^= this.a.ba;
      // bj, ba and bv all receive c & ~bT; (c & ~bT) ^ c turns bv into c & bT.
      this.a.c ^= this.a.bj;
      this.a.bj = this.a.c & ~this.a.bT;
      this.a.ba = this.a.c & ~this.a.bT;
      // cg still holds I & ~A and ce holds A & ~I, so ci and aX combine c with those regions
      // before k is applied.
      this.a.ci = this.a.cg & this.a.c;
      this.a.ci |= this.a.k;
      this.a.bv = this.a.c & ~this.a.bT;
      this.a.bv ^= this.a.c;
      this.a.bi = this.a.aI & ~this.a.c;
      this.a.aX = this.a.c & ~this.a.ce;
      this.a.aX &= ~this.a.k;
      this.a.aZ = this.a.ab & ~this.a.D;
      this.a.aZ ^= this.a.bg;
      this.a.av ^= this.a.aZ;
      this.a.av &= this.a.aj;
      this.a.aZ = this.a.ab & this.a.bg;
      this.a.aZ ^= this.a.aA;
      this.a.z = this.a.ab & this.a.T;
      this.a.aN ^= this.a.z;
      this.a.aN &= this.a.aj;
      this.a.aN ^= this.a.as;
      this.a.aN |= this.a.h;
      this.a.z |= this.a.L;
      this.a.z ^= this.a.am;
      this.a.av ^= this.a.z;
      // aR still holds T & ~D, so this keeps T & ~D & ab before D is XORed in.
      this.a.aR &= this.a.ab;
      this.a.aR ^= this.a.D;
      this.a.ar ^= this.a.aR;
      this.a.ar = this.a.aj & ~this.a.ar;
      this.a.bP ^= this.a.ab;
      this.a.aR = this.a.ab & ~this.a.bg;
      this.a.aR ^= this.a.bN;
      this.a.aR = this.a.L & ~this.a.aR;
      this.a.aR ^= this.a.aZ;
      this.a.aJ ^= this.a.aR;
      this.a.aN ^= this.a.aJ;
      // The m & e step and the Y, A, e block that follows all see the new e.
      this.a.e ^= this.a.aN;
      this.a.aN = this.a.m & this.a.e;
      this.a.aJ = this.a.e & this.a.A;
      this.a.aR = this.a.Y & this.a.aJ;
      this.a.bh ^= this.a.aJ;
      this.a.bN = this.a.e & ~this.a.A;
      // e & ~(e & ~A) equals e & A; several words read bN before it is replaced by (Y & ~bN) ^ A.
      this.a.z = this.a.e & ~this.a.bN;
      this.a.am = this.a.Y & ~this.a.z;
      this.a.as = this.a.Y & ~this.a.bN;
      this.a.r = this.a.Y & this.a.bN;
      this.a.bM = this.a.Y & this.a.bN;
      this.a.bt = this.a.Y & this.a.bN;
      this.a.bt ^= this.a.A;
      this.a.aR ^= this.a.bN;
      this.a.cc = this.a.Y & this.a.bN;
      this.a.bN = this.a.Y & ~this.a.bN;
      this.a.bN ^= this.a.A;
      this.a.s = this.a.Y & ~this.a.e;
      this.a.s ^= this.a.e;
      // z is later reused as A | e and then A & ~e, so bH = z | e equals A | e.
      this.a.bK = this.a.A ^ this.a.e;
      this.a.as ^= this.a.bK;
      this.a.bq = this.a.Y & ~this.a.bK;
      this.a.bq ^= this.a.aJ;
      this.a.aJ = this.a.Y & this.a.bK;
      this.a.aJ ^= this.a.z;
      this.a.z = this.a.A | this.a.e;
      this.a.cc ^= this.a.z;
      this.a.am ^= this.a.z;
      this.a.bL = this.a.Y & ~this.a.e;
      this.a.bL ^= this.a.bK;
      this.a.aB = this.a.Y & ~this.a.e;
      this.a.aB ^= this.a.z;
      this.a.z = this.a.A & ~this.a.e;
      this.a.bR = this.a.Y & this.a.z;
      this.a.bM ^= this.a.z;
      this.a.bH = this.a.z | this.a.e;
      this.a.by = this.a.Y & this.a.bH;
      this.a.by ^= this.a.bK;
      this.a.bB = this.a.Y & this.a.bH;
      this.a.bB ^= this.a.A;
      this.a.bY = this.a.ab & ~this.a.aQ;
      this.a.bY ^= this.a.aA;
      this.a.bY |= this.a.L;
      this.a.bY ^= this.a.aZ;
      this.a.ar ^= this.a.bY;
      this.a.ar &= ~this.a.h;
      this.a.ar ^= this.a.av;
      this.a.q ^= this.a.ar;
      // (q & ~G) ^ G equals q | G, while av, bY and aZ take q & ~G, q ^ G and q & G.
      this.a.ar = this.a.q & ~this.a.G;
      this.a.ar ^= this.a.G;
      this.a.av = this.a.q & ~this.a.G;
      this.a.bY = this.a.G ^ this.a.q;
      this.a.aZ = this.a.q & this.a.G;
      // aQ still holds D & ~T and bg holds T & D at this point.
      this.a.aQ = this.a.ab & ~this.a.aQ;
      this.a.aQ ^= this.a.bg;
      this.a.az ^= this.a.aQ;
      this.a.aQ = this.a.aj & ~this.a.az;
      this.a.aQ ^= this.a.bo;
      this.a.az = this.a.aj & this.a.az;
      this.a.bo = this.a.T ^ this.a.ab;
      this.a.bo &= ~this.a.L;
      this.a.bo ^= this.a.bP;
      this.a.az ^= this.a.bo;
      this.a.az &= ~this.a.h;
      this.a.az ^= this.a.aQ;
      // The block that follows splits w and ai against E into regions used by W, aQ, bP, bg, aA,
      // bC, aD, aY, ae and bp.
      this.a.w ^= this.a.az;
      // Since az = ai | w, aQ starts as w & ~ai and bo = w & ai, so aA = ai & ~bo equals ai & ~w.
      this.a.az = this.a.ai | this.a.w;
      this.a.W ^= this.a.az;
      this.a.aQ = this.a.az & ~this.a.ai;
      this.a.aQ |= this.a.E;
      this.a.bo = this.a.w & this.a.ai;
      this.a.bP = this.a.E | this.a.bo;
      this.a.bP ^= this.a.az;
      this.a.bg = this.a.E | this.a.bo;
      this.a.aA = this.a.ai & ~this.a.bo;
      this.a.bC = this.a.aA ^ this.a.E;
      this.a.aq ^= this.a.w;
      this.a.aE = this.a.w ^ this.a.ai;
      this.a.aD = this.a.E | this.a.aE;
      this.a.aD ^= this.a.bo;
      this.a.aY = this.a.aE & ~this.a.E;
      this.a.aY ^= this.a.az;
      // bp and az both get (w & ~ai) & ~E, and only az has w ^ ai XORed in.
      this.a.az = this.a.w & ~this.a.ai;
      this.a.bg ^= this.a.az;
      this.a.ae = this.a.az & ~this.a.E;
      this.a.ae ^= this.a.ai;
      this.a.bp = this.a.az & ~this.a.E;
      this.a.az = this.a.az & ~this.a.E;
      this.a.az ^= this.a.aE;
      this.a.aK ^= this.a.bQ;
      this.a.aK |= this.a.C;
      this.a.aK ^= this.a.aC;
      this.a.aC = this.a.ag & ~this.a.aK;
      this.a.aC ^= this.a.bz;
      this.a.X ^= this.a.aC;
      // Several words are combined with X and then with bE; their results reach o, a and K.
      this.a.bI |= this.a.X;
      this.a.bI ^= this.a.aV;
      this.a.bI |= this.a.bE;
      this.a.au |= this.a.X;
      this.a.au ^= this.a.bx;
      this.a.bU |= this.a.X;
      this.a.bU ^= this.a.ao;
      this.a.bU &= ~this.a.bE;
      this.a.bO &= ~this.a.X;
      this.a.bO ^= this.a.aW;
      this.a.aw |= this.a.X;
      this.a.aw ^= this.a.bc;
      this.a.aw |= this.a.bE;
      this.a.aw ^= this.a.bO;
      this.a.o ^= this.a.aw;
      // b still holds E | ai here.
      this.a.aw = this.a.o | this.a.E;
      this.a.bO = this.a.b & ~this.a.o;
      this.a.bZ |= this.a.X;
      this.a.bZ ^= this.a.ch;
      this.a.bI ^= this.a.bZ;
      this.a.a ^= this.a.bI;
      this.a.bI = this.a.G & ~this.a.a;
      this.a.bI = this.a.i & ~this.a.bI;
      // With the new a, bZ, ch, ao, aV and bx take ac & ~a, bc and aW take ac & a, and aW is then
      // narrowed to E & ~(ac & a).
      this.a.bZ = this.a.ac & ~this.a.a;
      this.a.ch = this.a.ac & ~this.a.a;
      this.a.bc = this.a.ac & this.a.a;
      this.a.aW = this.a.ac & this.a.a;
      this.a.aW = this.a.E & ~this.a.aW;
      this.a.ao = this.a.ac & ~this.a.a;
      this.a.av &= this.a.a;
      this.a.bY &= ~this.a.a;
      this.a.bx = this.a.ac & ~this.a.a;
      this.a.bx &= this.a.E;
      this.a.aV = this.a.ac & ~this.a.a;
      this.a.n &= ~this.a.X;
      this.a.n ^= this.a.bX;
      this.a.n |= this.a.bE;
      this.a.n ^= this.a.au;
      this.a.K ^= this.a.n;
      this.a.bV &= ~this.a.X;
      this.a.bV ^= this.a.bw;
      this.a.bU ^= this.a.bV;
      // bb becomes the pivot against ce, I, bk, aO, aI, A and c, with bU, bV, bw, n, aC and aO
      // reused as scratch.
      this.a.bb ^= this.a.bU;
      this.a.bU = this.a.bb & this.a.ce;
      this.a.bU &= ~this.a.c;
      this.a.bV = this.a.ce ^ this.a.bb;
      this.a.bV |= this.a.c;
      this.a.bw = this.a.bb & this.a.I;
      this.a.bw ^= this.a.H;
      this.a.H = this.a.bw & ~this.a.c;
      this.a.n = this.a.bb & this.a.bk;
      this.a.n |= this.a.c;
      this.a.au = this.a.bb & ~this.a.aO;
      this.a.au ^= this.a.aI;
      this.a.bi ^= this.a.au;
      this.a.bi &= ~this.a.k;
      this.a.bi ^= this.a.bU;
      this.a.bU = this.a.bb & ~this.a.I;
      this.a.bU ^= this.a.aI;
      this.a.n ^= this.a.bU;
      this.a.bU = this.a.bb & this.a.I;
      this.a.bU ^= this.a.I;
      this.a.bU |= this.a.c;
      this.a.cg = this.a.bb & this.a.cg;
      this.a.bV ^= this.a.cg;
      this.a.bV |= this.a.k;
      this.a.cg = this.a.bb & this.a.I;
      this.a.cg ^= this.a.ce;
      this.a.cg &= ~this.a.c;
      this.a.cg ^= this.a.bw;
      this.a.cg &= ~this.a.k;
      this.a.cg ^= this.a.n;
      this.a.n = this.a.c | this.a.bb;
      this.a.n &= this.a.k;
      this.a.bw = this.a.bb & ~this.a.aI;
      this.a.bw ^= this.a.I;
      this.a.bX = this.a.c | this.a.bw;
      this.a.aC = this.a.bb & ~this.a.I;
      this.a.aC |= this.a.c;
      this.a.aC ^= this.a.bw;
      // aO still holds A | I, so this keeps bb outside that union before ce is XORed in; aO is
      // then reused.
      this.a.aO = this.a.bb & ~this.a.aO;
      this.a.aO ^= this.a.ce;
      this.a.bw = this.a.bb & this.a.ce;
      this.a.bw ^= this.a.A;
      this.a.bw |= this.a.c;
      this.a.bw ^= this.a.au;
      this.a.aX ^= this.a.bw;
      this.a.bw = this.a.bb & ~this.a.A;
      this.a.bw ^= this.a.aI;
      this.a.bU ^= this.a.bw;
      this.a.n ^= this.a.bU;
      this.a.bU |= this.a.k;
      this.a.bU ^= this.a.aC;
      this.a.H ^= this.a.bw;
      this.a.H |= this.a.k;
      this.a.H ^= this.a.aO;
      this.a.aO = this.a.bb & ~this.a.ce;
      this.a.aO ^= this.a.I;
      this.a.aO &= ~this.a.c;
      this.a.bV ^= this.a.aO;
      // bk still holds A | I, so bb & bk keeps bb bits inside that union.
      this.a.bk = this.a.bb & this.a.bk;
      this.a.bk ^= this.a.ce;
      this.a.bX ^= this.a.bk;
      this.a.ci ^= this.a.bX;
      // J then gates cf, an, ax and aT in the closing block.
      this.a.ag = this.a.aK & ~this.a.ag;
      this.a.ag ^= this.a.bz;
      this.a.J ^= this.a.ag;
      this.a.cf |= this.a.J;
      this.a.cf ^= this.a.bD;
      this.a.cf &= this.a.R;
      this.a.an &= ~this.a.J;
      this.a.an ^= this.a.be;
      this.a.ax |= this.a.J;
      this.a.ax ^= this.a.aT;
      this.a.aT = this.a.t & ~this.a.J;
      // t & ~(t & ~J) equals t & J; bD, ag and the widened be all start from that value.
      this.a.be = this.a.t & ~this.a.aT;
      this.a.bD = this.a.d | this.a.be;
      this.a.ag = this.a.B | this.a.be;
      this.a.be |= this.a.B;
      this.a.be &= this.a.af;
      this.a.bz = this.a.aT & ~this.a.B;
      this.a.bz ^= this.a.aT;
      this.a.bz &= this.a.af;
      this.a.cb &= ~this.a.J;
      this.a.cb ^= this.a.bW;
      this.a.cf ^= this.a.cb;
      this.a.g ^= this.a.cf;
      // (g | bs) ^ bs equals g & ~bs, so cb and cf both end as g & ~bs & ai.
      this.a.cf = this.a.g | this.a.bs;
      this.a.cf ^= this.a.bs;
      this.a.cb = this.a.cf & this.a.ai;
      this.a.cf &= this.a.ai;
      this.a.bW = this.a.ai & ~this.a.g;
      this.a.bW = this.a.aa & ~this.a.bW;
      this.a.aK = this.a.g | this.a.bs;
      // bX reads aK before it is widened by ai.
      this.a.bX = this.a.aK & ~this.a.ai;
      this.a.aK |= this.a.ai;
      this.a.bk = this.a.J ^ this.a.B;
      this.a.bk &= this.a.af;
      this.a.ce = this.a.J & ~this.a.B;
      this.a.ce ^= this.a.t;
      this.a.ce = this.a.af & ~this.a.ce;
      this.a.ce ^= this.a.t;
      this.a.ce |= this.a.d;
      this.a.ce ^= this.a.bz;
      this.a.ce &= ~this.a.l;
      // bF receives this value, and the lines that follow combine bV, aX, bi, H and bv with bF
      // before N, T, bE and H are updated.
      this.a.bA |= this.a.J;
      this.a.bA ^= this.a.ah;
      this.a.bA = this.a.R & ~this.a.bA;
      this.a.bA ^= this.a.an;
      this.a.bF ^= this.a.bA;
      this.a.bV &= ~this.a.bF;
      this.a.bV ^= this.a.n;
      this.a.N ^= this.a.bV;
      this.a.aX &= ~this.a.bF;
      this.a.aX ^= this.a.ci;
      this.a.T ^= this.a.aX;
      // aX is reused as c & ~bF only after T has read its previous value.
      this.a.aX = this.a.c & ~this.a.bF;
      this.a.bi |= this.a.bF;
      this.a.bi ^= this.a.cg;
      this.a.bE ^= this.a.bi;
      this.a.H |= this.a.bF;
      this.a.H ^= this.a.bU;
      this.a.H ^= this.a.R;
      this.a.bv &= ~this.a.bF;
      this.a.ay |= this.a.J;
      this.a.ay ^= this.a.bd;
      this.a.ay &= this.a.R;
      this.a.bd = this.a.J ^ this.a.t;
      // bU reads cd after the XOR and before the OR with af.
      this.a.cd ^= this.a.bd;
      this.a.bU = this.a.cd ^ this.a.af;
      this.a.cd |= this.a.af;
      // bi = J & ~t feeds cg, aP, ci and bV, and ag is XORed with it before being split into n and
      // ag & af.
      this.a.bi = this.a.J & ~this.a.t;
      this.a.cg = this.a.bi ^ this.a.B;
      this.a.cg ^= this.a.af;
      this.a.aP ^= this.a.bi;
      this.a.be ^= this.a.aP;
      this.a.be &= ~this.a.d;
      this.a.ci = this.a.bi & ~this.a.B;
      this.a.bV = this.a.bi & ~this.a.B;
      this.a.bV ^= this.a.aT;
      this.a.ag ^= this.a.bi;
      this.a.n = this.a.af & ~this.a.ag;
      this.a.n ^= this.a.bV;
      this.a.be ^= this.a.n;
      this.a.ag &= this.a.af;
      // Both reads of the first n must finish before n is rebuilt as af & ~(J & ~B).
      this.a.n = this.a.J & ~this.a.B;
      this.a.n ^= this.a.aT;
      this.a.bk ^= this.a.n;
      this.a.bk &= ~this.a.d;
      this.a.n = this.a.J & ~this.a.B;
      this.a.n = this.a.af & ~this.a.n;
      // These are the last writes of the call; the next call on the same ba starts from them.
      this.a.bV = this.a.B | this.a.J;
      this.a.bV ^= this.a.aT;
      this.a.bA = this.a.bV | this.a.af;
   }
}
