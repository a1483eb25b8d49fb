/*
 * bshengine: the native engine behind com.brivovia.bsh.jni.BshJNIFunc.
 *
 * It builds the request text of every request kind, parses every reply, keeps what the getters
 * return, and keeps the match days (their matches and channels) and the headlines of its
 * match-info replies in the file whose path CreateBshEngine gets.
 *
 * ============================== WIRE FORMAT ==============================
 * Every request and every reply is one XML document in UTF-8 (the app XORs its bytes with 107;
 * that is outside this file). All kinds go to the one server URL, so every request names its kind.
 * All values are attributes. In attribute values the writer escapes & < > " and writes tab,
 * newline and carriage return as &#9; &#10; &#13; (so multi-line text survives attribute
 * normalisation). Dates: days "yyyy-MM-dd"; times "yyyy-MM-dd HH:mm:ss" (device-local, no zone).
 *
 * ---- Requests (built by Get*RequestData) ----
 *   <?xml version="1.0" encoding="UTF-8"?>
 *   <request kind="KIND" ...kind attributes...>
 *     <client platform="android" model="Build.MODEL" imei="..." imsi="..." version="2.1.0" pid="N"/>
 *   </request>
 * <client> is in every request (values from SetAndroidClientInfo; "" / 0 before it is called).
 *
 *   kind="matchinfo"    date="yyyy-MM-dd" serial="1|-1"
 *                       date is absent when the caller passes null: that means "the current window
 *                       around the server's today" (serial is then 1). With a date, serial is the
 *                       paging direction: -1 = days <= date (earlier page), 1 = days >= date (later
 *                       page).
 *   kind="matchdetail"  matchid="N"
 *   kind="rollingnews"  page="P" pagesize="30" lastid="L"
 *                       page 0 = first page (lastid is then 0, and ignored);
 *                       later pages: items older than (id below) lastid.
 *   kind="rollingvideo" category="C" subcategory="S" page="P" pagesize="30" lastid="L"
 *                       category -1 all, 169/1/18/11/200 league, 300 tidbits, -2 other;
 *                       subcategory -1 or -2; paging as rollingnews.
 *   kind="textlive"     date="yyyy-MM-dd"   (absent = the server's today)
 *   kind="feedback"     content="body" phone="..." email="..." qq="..."
 *   kind="update"       (no own attributes: the server reads client/@version and client/@pid)
 *
 * ---- Replies (read by Parse*, GetFeedbackResult, GetUpdateInfo) ----
 *   <?xml version="1.0" encoding="UTF-8"?>
 *   <reply kind="KIND" servertime="yyyy-MM-dd HH:mm:ss"> ...children... </reply>
 * kind must equal the request's kind. servertime is REQUIRED for matchinfo, rollingnews,
 * rollingvideo and textlive (it is what GetServerTime returns), optional elsewhere.
 * Failure: the root element <error code="N" message="..."/> (any code) makes the parse fail
 * (non-zero int / null; GetUpdateInfo throws instead, as its null means "no update"). So does
 * malformed XML, another root, a kind mismatch, a missing required attribute or an integer
 * attribute that is not an integer.
 * Unknown elements and attributes are ignored. A missing string attribute reads as "".
 *
 * Records (the same element everywhere it occurs):
 *   <match id="N" leagueid="N" leaguename="" sportstypeid="1|2|other" sportstypename=""
 *          datetime="yyyy-MM-dd HH:mm:ss" name="" home="" guest="" status="1|2|3"
 *          result="h:g" importance="N" location="" hasdetail="0|1">
 *     <channel partnerid="N" name=""/>*             (live TV channels of that match)
 *   </match>            id (an integer) and datetime (starting "yyyy-MM-dd HH:mm") are required
 *   <headline id="N" partnerid="N" type="1|2" url="" title="" brief="" duration=""
 *             datetime="yyyy-MM-dd HH:mm:ss" imgurl=""/>     (type 1 news, 2 video)
 *   <news id="N" partnerid="N" url="" title="" brief="" datetime="yyyy-MM-dd HH:mm:ss"/>
 *   <video id="N" partnerid="N" url="" name="" description="" duration=""
 *          datetime="yyyy-MM-dd HH:mm:ss"/>
 *   <textlive id="N" partnerid="N" type="1|2" name="" time="yyyy-MM-dd HH:mm:ss"
 *             sportstypeid="N" url=""/>              (type 1 text live, 2 video live)
 *   Integer attributes may be absent (they read as 0).
 *
 *   kind="matchinfo"    servertime required;
 *                       <headline/>+    at least ONE, in every matchinfo reply (else rejected);
 *                       <day date="yyyy-MM-dd"> <match>...</match>* </day>*
 *                       days ascending, matches of a day in display order (by datetime).
 *                       Zero <day> = "no more days" (a valid reply). A <day> without <match> is
 *                       ignored (the client draws empty days itself).
 *   kind="matchdetail"  exactly the one <match> (with its <channel>s) of the requested id (required),
 *                       then <textlive/>* <news/>* <video/>* of that match, as direct children of
 *                       <reply>.
 *   kind="rollingnews"  servertime required; <news/>* (up to pagesize; exactly pagesize = "more
 *                       may follow"; zero = none).
 *   kind="rollingvideo" servertime required; <video/>* (same paging rule).
 *   kind="textlive"     servertime required; <textlive/>* for the date window (the client asks
 *                       date D+2 to fill day D when going back, so include D-2 .. D).
 *   kind="feedback"     result="0"   (0 = accepted; any other integer = refused).
 *   kind="update"       <update version="2.2.0" downloadurl="http://..." mandatory="0|1" change=""/>
 *                       or no <update> child = no update known. version is required in <update>.
 *
 * ---- Persisted file (the path given to CreateBshEngine) ----
 *   <?xml version="1.0" encoding="UTF-8"?>
 *   <bshcache version="1"> <headline/>* <day date="..."><match ...><channel/>*</match>+</day>* </bshcache>
 * Same element and attribute names as the wire. Rewritten (temp file + rename) after every
 * successful ParseMatchInfoXml: each day in that reply replaces the stored day of the same date,
 * other stored days stay; the reply's headlines replace the stored ones. A missing or unreadable
 * file is an empty cache.
 * ========================================================================
 */

#include <jni.h>
#include <expat.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <errno.h>
#include <limits.h>
#include <time.h>
#include <unistd.h>

#define JNI_FN(name) Java_com_brivovia_bsh_jni_BshJNIFunc_##name
#define DATA_PKG "com/brivovia/bsh/data/"

/* Parse results (besides 0 = success and the code of an <error> reply). */
#define ERR_XML     (-1)	/* not well-formed, empty, or too deep */
#define ERR_CONTENT (-2)	/* wrong root or kind, missing or bad attribute */
#define ERR_SERVER  (-3)	/* <error> reply whose code is 0 or absent */

#define MAX_DEPTH 16
#define MAX_CACHE_FILE (64L * 1024 * 1024)

/* ------------------------------------------------------------------ */
/* growable byte buffer                                                */

typedef struct {
	char *p;
	size_t n, cap;
	int oom;
} sbuf;

static void sb_put(sbuf *b, const char *s, size_t n)
{
	if (b->oom)
		return;
	if (b->n + n + 1 > b->cap) {
		size_t cap = b->cap ? b->cap : 256;
		char *p;
		while (cap < b->n + n + 1)
			cap *= 2;
		p = realloc(b->p, cap);
		if (!p) {
			b->oom = 1;
			return;
		}
		b->p = p;
		b->cap = cap;
	}
	memcpy(b->p + b->n, s, n);
	b->n += n;
	b->p[b->n] = '\0';
}

static void sb_puts(sbuf *b, const char *s)
{
	sb_put(b, s, strlen(s));
}

/* Writes s (n bytes of UTF-8) escaped for an attribute value in double quotes. */
static void sb_esc(sbuf *b, const char *s, size_t n)
{
	size_t i, start = 0;
	for (i = 0; i < n; i++) {
		unsigned char c = (unsigned char)s[i];
		const char *rep = NULL;
		switch (c) {
		case '&': rep = "&amp;"; break;
		case '<': rep = "&lt;"; break;
		case '>': rep = "&gt;"; break;
		case '"': rep = "&quot;"; break;
		case '\t': rep = "&#9;"; break;
		case '\n': rep = "&#10;"; break;
		case '\r': rep = "&#13;"; break;
		default:
			if (c < 0x20)
				rep = "";	/* not allowed in XML 1.0 at all: dropped */
		}
		if (rep) {
			sb_put(b, s + start, i - start);
			sb_puts(b, rep);
			start = i + 1;
		}
	}
	sb_put(b, s + start, n - start);
}

/* Writes  name="value"  with a leading space; a NULL value writes nothing. */
static void sb_attr(sbuf *b, const char *name, const char *value, size_t n)
{
	if (!value)
		return;
	sb_puts(b, " ");
	sb_puts(b, name);
	sb_puts(b, "=\"");
	sb_esc(b, value, n);
	sb_puts(b, "\"");
}

static void sb_attr_s(sbuf *b, const char *name, const char *value)
{
	if (value)
		sb_attr(b, name, value, strlen(value));
}

static void sb_attr_i(sbuf *b, const char *name, int value)
{
	char num[16];
	snprintf(num, sizeof num, "%d", value);
	sb_attr(b, name, num, strlen(num));
}

/* ------------------------------------------------------------------ */
/* text between Java (UTF-16) and C (UTF-8)                             */

/* Java string -> malloc'd UTF-8 (real UTF-8, surrogate pairs joined, lone surrogates U+FFFD).
 * NULL for a null string or no memory; *len gets the byte count. */
static char *jstr_utf8(JNIEnv *env, jstring s, size_t *len)
{
	jsize n, i;
	const jchar *c;
	char *out;
	size_t o = 0;

	if (len)
		*len = 0;
	if (!s)
		return NULL;
	n = (*env)->GetStringLength(env, s);
	c = (*env)->GetStringChars(env, s, NULL);
	if (!c)
		return NULL;
	out = malloc((size_t)n * 3 + 1);
	if (!out) {
		(*env)->ReleaseStringChars(env, s, c);
		return NULL;
	}
	for (i = 0; i < n; i++) {
		unsigned long u = c[i];
		if (u >= 0xD800 && u <= 0xDBFF && i + 1 < n && c[i + 1] >= 0xDC00 && c[i + 1] <= 0xDFFF) {
			u = 0x10000 + ((u - 0xD800) << 10) + (c[i + 1] - 0xDC00);
			i++;
		} else if (u >= 0xD800 && u <= 0xDFFF) {
			u = 0xFFFD;
		}
		if (u < 0x80) {
			out[o++] = (char)u;
		} else if (u < 0x800) {
			out[o++] = (char)(0xC0 | (u >> 6));
			out[o++] = (char)(0x80 | (u & 0x3F));
		} else if (u < 0x10000) {
			out[o++] = (char)(0xE0 | (u >> 12));
			out[o++] = (char)(0x80 | ((u >> 6) & 0x3F));
			out[o++] = (char)(0x80 | (u & 0x3F));
		} else {
			out[o++] = (char)(0xF0 | (u >> 18));
			out[o++] = (char)(0x80 | ((u >> 12) & 0x3F));
			out[o++] = (char)(0x80 | ((u >> 6) & 0x3F));
			out[o++] = (char)(0x80 | (u & 0x3F));
		}
	}
	out[o] = '\0';
	(*env)->ReleaseStringChars(env, s, c);
	if (len)
		*len = o;
	return out;
}

/* UTF-8 -> Java string through UTF-16 (NewString), so characters outside the BMP survive.
 * Invalid bytes become U+FFFD. NULL input gives NULL. */
static jstring utf8_jstr(JNIEnv *env, const char *s)
{
	const unsigned char *p = (const unsigned char *)s;
	size_t len, i = 0, o = 0;
	jchar *buf;
	jstring js;

	if (!s)
		return NULL;
	len = strlen(s);
	buf = malloc((len + 1) * sizeof(jchar));
	if (!buf)
		return NULL;
	while (i < len) {
		unsigned long u = p[i];
		int extra = 0, k;
		unsigned long min = 0;
		if (u < 0x80) {
			extra = 0;
		} else if ((u & 0xE0) == 0xC0) {
			extra = 1; u &= 0x1F; min = 0x80;
		} else if ((u & 0xF0) == 0xE0) {
			extra = 2; u &= 0x0F; min = 0x800;
		} else if ((u & 0xF8) == 0xF0) {
			extra = 3; u &= 0x07; min = 0x10000;
		} else {
			buf[o++] = 0xFFFD;
			i++;
			continue;
		}
		if (i + (size_t)extra >= len) {
			/* truncated sequence at the end */
			buf[o++] = 0xFFFD;
			i++;
			continue;
		}
		for (k = 1; k <= extra; k++) {
			if ((p[i + k] & 0xC0) != 0x80)
				break;
			u = (u << 6) | (p[i + k] & 0x3F);
		}
		if (k <= extra || u < min || u > 0x10FFFF || (u >= 0xD800 && u <= 0xDFFF)) {
			buf[o++] = 0xFFFD;
			i++;
			continue;
		}
		i += (size_t)extra + 1;
		if (u >= 0x10000) {
			u -= 0x10000;
			buf[o++] = (jchar)(0xD800 + (u >> 10));
			buf[o++] = (jchar)(0xDC00 + (u & 0x3FF));
		} else {
			buf[o++] = (jchar)u;
		}
	}
	js = (*env)->NewString(env, buf, (jsize)o);
	free(buf);
	return js;
}

/* ------------------------------------------------------------------ */
/* a small element tree built with expat                                */

typedef struct node {
	char *name;
	char **attrs;		/* name, value, name, value, ..., NULL */
	struct node **kids;	/* entries may be NULL once moved elsewhere */
	int nkids, capkids;
} node;

static void node_free(node *n)
{
	int i;
	if (!n)
		return;
	free(n->name);
	if (n->attrs) {
		for (i = 0; n->attrs[i]; i++)
			free(n->attrs[i]);
		free(n->attrs);
	}
	for (i = 0; i < n->nkids; i++)
		node_free(n->kids[i]);
	free(n->kids);
	free(n);
}

static const char *attr(const node *n, const char *name)
{
	int i;
	if (!n || !n->attrs)
		return NULL;
	for (i = 0; n->attrs[i]; i += 2)
		if (strcmp(n->attrs[i], name) == 0)
			return n->attrs[i + 1];
	return NULL;
}

static int is_el(const node *n, const char *name)
{
	return n && strcmp(n->name, name) == 0;
}

typedef struct {
	XML_Parser parser;
	node *root;
	node *stack[MAX_DEPTH];
	int depth;
	int failed;
} builder;

static void b_fail(builder *b)
{
	if (!b->failed) {
		b->failed = 1;
		XML_StopParser(b->parser, XML_FALSE);
	}
}

static void XMLCALL on_start(void *ud, const XML_Char *name, const XML_Char **atts)
{
	builder *b = ud;
	node *n;
	int na = 0, i;

	if (b->failed)
		return;
	if (b->depth >= MAX_DEPTH) {
		b_fail(b);
		return;
	}
	while (atts[na])
		na++;
	n = calloc(1, sizeof *n);
	if (!n) {
		b_fail(b);
		return;
	}
	n->name = strdup(name);
	n->attrs = calloc((size_t)na + 1, sizeof(char *));
	if (!n->name || !n->attrs) {
		node_free(n);
		b_fail(b);
		return;
	}
	for (i = 0; i < na; i++) {
		n->attrs[i] = strdup(atts[i]);
		if (!n->attrs[i]) {
			node_free(n);
			b_fail(b);
			return;
		}
	}
	if (b->depth == 0) {
		b->root = n;
	} else {
		node *parent = b->stack[b->depth - 1];
		if (parent->nkids == parent->capkids) {
			int cap = parent->capkids ? parent->capkids * 2 : 8;
			node **k = realloc(parent->kids, (size_t)cap * sizeof(node *));
			if (!k) {
				node_free(n);
				b_fail(b);
				return;
			}
			parent->kids = k;
			parent->capkids = cap;
		}
		parent->kids[parent->nkids++] = n;
	}
	b->stack[b->depth++] = n;
}

static void XMLCALL on_end(void *ud, const XML_Char *name)
{
	builder *b = ud;
	(void)name;
	if (!b->failed && b->depth > 0)
		b->depth--;
}

/* A document type declaration is never part of the format: refuse it (no entity games). */
static void XMLCALL on_doctype(void *ud, const XML_Char *name, const XML_Char *sysid,
			       const XML_Char *pubid, int has_internal)
{
	(void)name; (void)sysid; (void)pubid; (void)has_internal;
	b_fail(ud);
}

/* Parses len bytes of UTF-8 XML into a tree. NULL when not well-formed (or empty). */
static node *xml_parse(const char *text, size_t len)
{
	builder b;
	enum XML_Status st;

	while (len > 0 && (*text == ' ' || *text == '\t' || *text == '\r' || *text == '\n')) {
		text++;
		len--;
	}
	if (len == 0 || len > INT_MAX)
		return NULL;
	memset(&b, 0, sizeof b);
	b.parser = XML_ParserCreate("UTF-8");
	if (!b.parser)
		return NULL;
	XML_SetUserData(b.parser, &b);
	XML_SetElementHandler(b.parser, on_start, on_end);
	XML_SetStartDoctypeDeclHandler(b.parser, on_doctype);
	st = XML_Parse(b.parser, text, (int)len, 1);
	XML_ParserFree(b.parser);
	if (st != XML_STATUS_OK || b.failed || !b.root) {
		node_free(b.root);
		return NULL;
	}
	return b.root;
}

/* Writes a tree back as XML (attributes and elements only: the format has no text content). */
static void xml_write(sbuf *out, const node *n, int indent)
{
	int i, any = 0;
	for (i = 0; i < indent; i++)
		sb_puts(out, "\t");
	sb_puts(out, "<");
	sb_puts(out, n->name);
	for (i = 0; n->attrs && n->attrs[i]; i += 2)
		sb_attr_s(out, n->attrs[i], n->attrs[i + 1]);
	for (i = 0; i < n->nkids; i++)
		if (n->kids[i])
			any = 1;
	if (!any) {
		sb_puts(out, "/>\n");
		return;
	}
	sb_puts(out, ">\n");
	for (i = 0; i < n->nkids; i++)
		if (n->kids[i])
			xml_write(out, n->kids[i], indent + 1);
	for (i = 0; i < indent; i++)
		sb_puts(out, "\t");
	sb_puts(out, "</");
	sb_puts(out, n->name);
	sb_puts(out, ">\n");
}

/* ------------------------------------------------------------------ */
/* value checks                                                         */

/* 1 = absent or empty (value 0) or a valid int; 0 = present but not an int. */
static int get_int(const node *n, const char *name, int *out)
{
	const char *s = attr(n, name);
	char *end;
	long v;

	*out = 0;
	if (!s)
		return 1;
	while (*s == ' ' || *s == '\t' || *s == '\n' || *s == '\r')
		s++;
	if (*s == '\0')
		return 1;	/* empty reads as 0, like absent */
	errno = 0;
	v = strtol(s, &end, 10);
	if (end == s || errno == ERANGE || v < INT_MIN || v > INT_MAX)
		return 0;
	while (*end == ' ' || *end == '\t' || *end == '\n' || *end == '\r')
		end++;
	if (*end)
		return 0;
	*out = (int)v;
	return 1;
}

static int digits(const char *s, int n)
{
	int i;
	for (i = 0; i < n; i++)
		if (s[i] < '0' || s[i] > '9')
			return 0;
	return 1;
}

/* Starts with yyyy-MM-dd. */
static int is_day_prefix(const char *s)
{
	return s && strlen(s) >= 10 && digits(s, 4) && s[4] == '-' && digits(s + 5, 2) &&
		s[7] == '-' && digits(s + 8, 2);
}

/* Exactly yyyy-MM-dd. */
static int is_day(const char *s)
{
	return is_day_prefix(s) && s[10] == '\0';
}

/* Starts with yyyy-MM-dd HH:mm. */
static int is_datetime(const char *s)
{
	return is_day_prefix(s) && strlen(s) >= 16 && s[10] == ' ' && digits(s + 11, 2) &&
		s[13] == ':' && digits(s + 14, 2);
}

/* ------------------------------------------------------------------ */
/* Java classes and the attribute each field comes from                 */

typedef struct {
	const char *field;
	const char *attr;
	char type;		/* 'I' int, 'S' String */
} fmap;

static const fmap F_MATCH[] = {
	{"matchId", "id", 'I'}, {"leagueId", "leagueid", 'I'}, {"leagueName", "leaguename", 'S'},
	{"sportsTypeId", "sportstypeid", 'I'}, {"sportsTypeName", "sportstypename", 'S'},
	{"dateTime", "datetime", 'S'}, {"matchName", "name", 'S'}, {"homeSide", "home", 'S'},
	{"guestSide", "guest", 'S'}, {"status", "status", 'I'}, {"result", "result", 'S'},
	{"importance", "importance", 'I'}, {"location", "location", 'S'},
	{"hasDetail", "hasdetail", 'I'}, {NULL, NULL, 0}
};
static const fmap F_CHANNEL[] = {
	{"partnerId", "partnerid", 'I'}, {"name", "name", 'S'}, {NULL, NULL, 0}
};
static const fmap F_HEADLINE[] = {
	{"type", "type", 'I'}, {"url", "url", 'S'}, {"title", "title", 'S'}, {"brief", "brief", 'S'},
	{"duration", "duration", 'S'}, {"datetime", "datetime", 'S'}, {"imgUrl", "imgurl", 'S'},
	{"id", "id", 'I'}, {"partnerId", "partnerid", 'I'}, {NULL, NULL, 0}
};
static const fmap F_NEWS[] = {
	{"id", "id", 'I'}, {"partnerId", "partnerid", 'I'}, {"url", "url", 'S'},
	{"title", "title", 'S'}, {"brief", "brief", 'S'}, {"datetime", "datetime", 'S'},
	{NULL, NULL, 0}
};
static const fmap F_VIDEO[] = {
	{"id", "id", 'I'}, {"partnerId", "partnerid", 'I'}, {"url", "url", 'S'},
	{"name", "name", 'S'}, {"description", "description", 'S'},
	{"duration", "duration", 'S'}, {"datetime", "datetime", 'S'}, {NULL, NULL, 0}
};
static const fmap F_TEXTLIVE[] = {
	{"id", "id", 'I'}, {"partnerId", "partnerid", 'I'}, {"type", "type", 'I'},
	{"name", "name", 'S'}, {"time", "time", 'S'}, {"sportsTypeId", "sportstypeid", 'I'},
	{"url", "url", 'S'}, {NULL, NULL, 0}
};
static const fmap F_UPDATE[] = {
	{"version", "version", 'S'}, {"downloadUrl", "downloadurl", 'S'},
	{"mandatory", "mandatory", 'I'}, {"change", "change", 'S'}, {NULL, NULL, 0}
};

/* Every int attribute of the map that is present is an integer. */
static int ints_ok(const node *n, const fmap *m)
{
	int v;
	for (; m->field; m++)
		if (m->type == 'I' && !get_int(n, m->attr, &v))
			return 0;
	return 1;
}

/* All children named `name` valid for map m. */
static int kids_ok(const node *n, const char *name, const fmap *m)
{
	int i;
	for (i = 0; i < n->nkids; i++)
		if (n->kids[i] && is_el(n->kids[i], name) && !ints_ok(n->kids[i], m))
			return 0;
	return 1;
}

static int count_kids(const node *n, const char *name)
{
	int i, c = 0;
	for (i = 0; n && i < n->nkids; i++)
		if (n->kids[i] && is_el(n->kids[i], name))
			c++;
	return c;
}

static int match_ok(const node *m)
{
	const char *id = attr(m, "id");
	return id && *id && ints_ok(m, F_MATCH) && is_datetime(attr(m, "datetime")) &&
		kids_ok(m, "channel", F_CHANNEL);
}

/* A Java object of class cls (no-arg constructor) with the fields of m taken from n. */
typedef struct {
	jclass cls;
	jmethodID ctor;
	jfieldID ids[20];
	const fmap *m;
} jtype;

static int jtype_init(JNIEnv *env, jtype *t, const char *cls, const fmap *m)
{
	int i;
	char name[96];
	snprintf(name, sizeof name, DATA_PKG "%s", cls);
	t->m = m;
	t->cls = (*env)->FindClass(env, name);
	if (!t->cls)
		return 0;
	t->ctor = (*env)->GetMethodID(env, t->cls, "<init>", "()V");
	if (!t->ctor)
		return 0;
	for (i = 0; m[i].field; i++) {
		t->ids[i] = (*env)->GetFieldID(env, t->cls, m[i].field,
					       m[i].type == 'I' ? "I" : "Ljava/lang/String;");
		if (!t->ids[i])
			return 0;
	}
	return 1;
}

static jobject jtype_make(JNIEnv *env, const jtype *t, const node *n)
{
	int i, v;
	jobject o = (*env)->NewObject(env, t->cls, t->ctor);
	if (!o)
		return NULL;
	for (i = 0; t->m[i].field; i++) {
		if (t->m[i].type == 'I') {
			get_int(n, t->m[i].attr, &v);
			(*env)->SetIntField(env, o, t->ids[i], v);
		} else {
			const char *s = attr(n, t->m[i].attr);
			jstring js = utf8_jstr(env, s ? s : "");
			if (!js) {
				(*env)->DeleteLocalRef(env, o);
				return NULL;
			}
			(*env)->SetObjectField(env, o, t->ids[i], js);
			(*env)->DeleteLocalRef(env, js);
		}
	}
	return o;
}

/* An array of objects made from the children of parent named `name` (parent NULL: empty). */
static jobjectArray make_kids(JNIEnv *env, const char *cls, const fmap *m, const node *parent,
			      const char *name)
{
	jtype t;
	jobjectArray arr;
	int i, k = 0;

	if (!jtype_init(env, &t, cls, m))
		return NULL;
	arr = (*env)->NewObjectArray(env, count_kids(parent, name), t.cls, NULL);
	if (!arr)
		return NULL;
	for (i = 0; parent && i < parent->nkids; i++) {
		jobject o;
		if (!parent->kids[i] || !is_el(parent->kids[i], name))
			continue;
		o = jtype_make(env, &t, parent->kids[i]);
		if (!o)
			return NULL;
		(*env)->SetObjectArrayElement(env, arr, k++, o);
		(*env)->DeleteLocalRef(env, o);
	}
	return arr;
}

/* An array of a one-String-field class (MatchInfoDay, CachedInfoDay) from strings. */
static jobjectArray make_days(JNIEnv *env, const char *cls, const char *field, char **days, int n)
{
	char name[96];
	jclass c;
	jmethodID ctor;
	jfieldID f;
	jobjectArray arr;
	int i;

	snprintf(name, sizeof name, DATA_PKG "%s", cls);
	c = (*env)->FindClass(env, name);
	if (!c)
		return NULL;
	ctor = (*env)->GetMethodID(env, c, "<init>", "()V");
	f = (*env)->GetFieldID(env, c, field, "Ljava/lang/String;");
	if (!ctor || !f)
		return NULL;
	arr = (*env)->NewObjectArray(env, n, c, NULL);
	if (!arr)
		return NULL;
	for (i = 0; i < n; i++) {
		jobject o = (*env)->NewObject(env, c, ctor);
		jstring s = utf8_jstr(env, days[i]);
		if (!o || !s)
			return NULL;
		(*env)->SetObjectField(env, o, f, s);
		(*env)->SetObjectArrayElement(env, arr, i, o);
		(*env)->DeleteLocalRef(env, s);
		(*env)->DeleteLocalRef(env, o);
	}
	return arr;
}

/* ------------------------------------------------------------------ */
/* engine state (every access under g_lock)                             */

typedef struct {
	node **v;
	int n, cap;
} nodevec;

static int nv_push(nodevec *a, node *n)
{
	if (a->n == a->cap) {
		int cap = a->cap ? a->cap * 2 : 16;
		node **v = realloc(a->v, (size_t)cap * sizeof(node *));
		if (!v)
			return 0;
		a->v = v;
		a->cap = cap;
	}
	a->v[a->n++] = n;
	return 1;
}

static void nv_clear(nodevec *a)
{
	int i;
	for (i = 0; i < a->n; i++)
		node_free(a->v[i]);
	free(a->v);
	a->v = NULL;
	a->n = a->cap = 0;
}

static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_path;		/* the cache file */
static nodevec g_heads;		/* <headline> of the last match-info reply (or the cache) */
static nodevec g_days;		/* <day> with >= 1 <match>, ascending by date, unique */
static char **g_lastdays;	/* the days of the last match-info reply */
static int g_nlastdays;
static char *g_servertime;	/* servertime of the last reply that carried it */
static nodevec g_details;	/* matchdetail <reply> roots, one per match id */

static char *g_model, *g_imei, *g_imsi, *g_version;
static int g_pid;

static void set_str(char **dst, const char *src)
{
	char *c = src ? strdup(src) : NULL;
	if (src && !c)
		return;		/* keep the old value when out of memory */
	free(*dst);
	*dst = c;
}

static void free_lastdays(void)
{
	int i;
	for (i = 0; i < g_nlastdays; i++)
		free(g_lastdays[i]);
	free(g_lastdays);
	g_lastdays = NULL;
	g_nlastdays = 0;
}

static node *first_kid(const node *n, const char *name)
{
	int i;
	for (i = 0; n && i < n->nkids; i++)
		if (n->kids[i] && is_el(n->kids[i], name))
			return n->kids[i];
	return NULL;
}

static int find_day(const char *date)
{
	int i;
	for (i = 0; date && i < g_days.n; i++)
		if (strcmp(attr(g_days.v[i], "date"), date) == 0)
			return i;
	return -1;
}

/* Puts day in g_days (taking it), replacing the stored day of the same date, kept sorted. */
static int store_day(node *day)
{
	const char *date = attr(day, "date");
	int i = find_day(date);
	if (i >= 0) {
		node_free(g_days.v[i]);
		g_days.v[i] = day;
		return 1;
	}
	if (!nv_push(&g_days, day))
		return 0;
	for (i = g_days.n - 1; i > 0 && strcmp(attr(g_days.v[i - 1], "date"), date) > 0; i--) {
		g_days.v[i] = g_days.v[i - 1];
		g_days.v[i - 1] = day;
	}
	return 1;
}

static node *find_detail(int id)
{
	int i, v;
	for (i = 0; i < g_details.n; i++) {
		get_int(first_kid(g_details.v[i], "match"), "id", &v);
		if (v == id)
			return g_details.v[i];
	}
	return NULL;
}

/* The match of that id: from a detail reply if one is held, else from the stored days. */
static node *find_match(int id)
{
	int i, j, v;
	node *d = find_detail(id);
	if (d)
		return first_kid(d, "match");
	for (i = g_days.n - 1; i >= 0; i--) {
		node *day = g_days.v[i];
		for (j = 0; j < day->nkids; j++) {
			if (!day->kids[j] || !is_el(day->kids[j], "match"))
				continue;
			get_int(day->kids[j], "id", &v);
			if (v == id)
				return day->kids[j];
		}
	}
	return NULL;
}

static void reset_state(void)
{
	nv_clear(&g_heads);
	nv_clear(&g_days);
	nv_clear(&g_details);
	free_lastdays();
	set_str(&g_servertime, NULL);
}

/* Writes headlines and days to g_path (temp file, then rename). 0 on success. */
static int save_cache(void)
{
	sbuf b = {0};
	char *tmp;
	FILE *f;
	int i, ok;

	if (!g_path)
		return -1;
	sb_puts(&b, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<bshcache version=\"1\">\n");
	for (i = 0; i < g_heads.n; i++)
		xml_write(&b, g_heads.v[i], 1);
	for (i = 0; i < g_days.n; i++)
		xml_write(&b, g_days.v[i], 1);
	sb_puts(&b, "</bshcache>\n");
	if (b.oom) {
		free(b.p);
		return -1;
	}
	tmp = malloc(strlen(g_path) + 5);
	if (!tmp) {
		free(b.p);
		return -1;
	}
	sprintf(tmp, "%s.tmp", g_path);
	f = fopen(tmp, "wb");
	if (!f) {
		free(b.p);
		free(tmp);
		return -1;
	}
	ok = fwrite(b.p, 1, b.n, f) == b.n;
	ok = (fflush(f) == 0) && ok;
	if (ok)
		fsync(fileno(f));
	ok = (fclose(f) == 0) && ok;
	ok = ok && rename(tmp, g_path) == 0;
	if (!ok)
		unlink(tmp);
	free(b.p);
	free(tmp);
	return ok ? 0 : -1;
}

/* Reads g_path into g_heads / g_days. A missing or bad file leaves them empty. */
static void load_cache(void)
{
	FILE *f;
	long size;
	char *buf;
	node *root;
	int i;

	if (!g_path || !(f = fopen(g_path, "rb")))
		return;
	if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) <= 0 || size > MAX_CACHE_FILE ||
	    fseek(f, 0, SEEK_SET) != 0 || !(buf = malloc((size_t)size))) {
		fclose(f);
		return;
	}
	if (fread(buf, 1, (size_t)size, f) != (size_t)size) {
		fclose(f);
		free(buf);
		return;
	}
	fclose(f);
	root = xml_parse(buf, (size_t)size);
	free(buf);
	if (!root)
		return;
	if (is_el(root, "bshcache")) {
		for (i = 0; i < root->nkids; i++) {
			node *k = root->kids[i];
			int j, good = 0;
			if (is_el(k, "headline") && ints_ok(k, F_HEADLINE)) {
				if (nv_push(&g_heads, k))
					root->kids[i] = NULL;
			} else if (is_el(k, "day") && is_day(attr(k, "date"))) {
				for (j = 0; j < k->nkids; j++)
					if (is_el(k->kids[j], "match")) {
						if (!match_ok(k->kids[j]))
							break;
						good++;
					}
				if (j == k->nkids && good > 0 && store_day(k))
					root->kids[i] = NULL;
			}
		}
	}
	node_free(root);
}

/* ------------------------------------------------------------------ */
/* replies                                                              */

/* Parses a reply text and checks root, kind and (if need_time) servertime.
 * Returns the root, or NULL with *err set. */
static node *parse_reply(JNIEnv *env, jstring xml, const char *kind, int need_time, int *err)
{
	size_t len;
	char *text = jstr_utf8(env, xml, &len);
	node *root;

	*err = 0;
	if (!text) {
		*err = ERR_XML;
		return NULL;
	}
	root = xml_parse(text, len);
	free(text);
	if (!root) {
		*err = ERR_XML;
		return NULL;
	}
	if (is_el(root, "error")) {
		int code;
		if (!get_int(root, "code", &code) || code == 0)
			code = ERR_SERVER;
		*err = code;
	} else if (!is_el(root, "reply") || !attr(root, "kind") || strcmp(attr(root, "kind"), kind) != 0) {
		*err = ERR_CONTENT;
	} else if (need_time && !is_day_prefix(attr(root, "servertime"))) {
		*err = ERR_CONTENT;
	}
	if (*err) {
		node_free(root);
		return NULL;
	}
	return root;
}

/* For the list replies: the root after checks, with g_servertime updated. */
static node *parse_list_reply(JNIEnv *env, jstring xml, const char *kind, const char *item,
			      const fmap *m)
{
	int err;
	node *root = parse_reply(env, xml, kind, 1, &err);
	if (!root)
		return NULL;
	if (!kids_ok(root, item, m)) {
		node_free(root);
		return NULL;
	}
	pthread_mutex_lock(&g_lock);
	set_str(&g_servertime, attr(root, "servertime"));
	pthread_mutex_unlock(&g_lock);
	return root;
}

/* ------------------------------------------------------------------ */
/* requests                                                             */

static void req_begin(sbuf *b, const char *kind)
{
	sb_puts(b, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<request");
	sb_attr_s(b, "kind", kind);
}

/* Writes a Java string as an attribute (null: nothing). */
static void sb_attr_j(JNIEnv *env, sbuf *b, const char *name, jstring s)
{
	size_t len;
	char *v = jstr_utf8(env, s, &len);
	if (v)
		sb_attr(b, name, v, len);
	else if (s)
		b->oom = 1;
	free(v);
}

/* Closes the request with the client info and returns it as a Java string (never null). */
static jstring req_end(JNIEnv *env, sbuf *b)
{
	jstring js = NULL;

	sb_puts(b, ">\n\t<client");
	pthread_mutex_lock(&g_lock);
	sb_attr_s(b, "platform", "android");
	sb_attr_s(b, "model", g_model ? g_model : "");
	sb_attr_s(b, "imei", g_imei ? g_imei : "");
	sb_attr_s(b, "imsi", g_imsi ? g_imsi : "");
	sb_attr_s(b, "version", g_version ? g_version : "");
	sb_attr_i(b, "pid", g_pid);
	pthread_mutex_unlock(&g_lock);
	sb_puts(b, "/>\n</request>\n");
	if (!b->oom)
		js = utf8_jstr(env, b->p);
	free(b->p);
	if (!js && !(*env)->ExceptionCheck(env))
		js = (*env)->NewStringUTF(env, "");
	return js;
}

/* ------------------------------------------------------------------ */
/* JNI methods                                                          */

JNIEXPORT jint JNICALL JNI_FN(CreateBshEngine)(JNIEnv *env, jobject self, jstring path, jint cores)
{
	char *p = jstr_utf8(env, path, NULL);
	(void)self; (void)cores;
	pthread_mutex_lock(&g_lock);
	reset_state();
	free(g_path);
	g_path = p;
	load_cache();
	pthread_mutex_unlock(&g_lock);
	return p ? 0 : -1;
}

/* Called as (Build.MODEL, IMEI, IMSI, -1 x5, app version "2.1.0", pid): see AppUtils. */
JNIEXPORT jint JNICALL JNI_FN(SetAndroidClientInfo)(JNIEnv *env, jobject self, jstring model,
	jstring imei, jstring imsi, jint a, jint b, jint c, jint d, jint e, jstring version, jint pid)
{
	char *m = jstr_utf8(env, model, NULL), *i1 = jstr_utf8(env, imei, NULL);
	char *i2 = jstr_utf8(env, imsi, NULL), *v = jstr_utf8(env, version, NULL);
	(void)self; (void)a; (void)b; (void)c; (void)d; (void)e;
	pthread_mutex_lock(&g_lock);
	set_str(&g_model, m);
	set_str(&g_imei, i1);
	set_str(&g_imsi, i2);
	set_str(&g_version, v);
	g_pid = pid;
	pthread_mutex_unlock(&g_lock);
	free(m);
	free(i1);
	free(i2);
	free(v);
	return 0;
}

/* ---- match info ---- */

JNIEXPORT jstring JNICALL JNI_FN(GetMatchInfoRequestData)(JNIEnv *env, jobject self, jstring date, jint serial)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "matchinfo");
	sb_attr_j(env, &b, "date", date);
	sb_attr_i(&b, "serial", serial);
	return req_end(env, &b);
}

JNIEXPORT jint JNICALL JNI_FN(ParseMatchInfoXml)(JNIEnv *env, jobject self, jstring xml)
{
	int err, i, j, nh = 0;
	node *root = parse_reply(env, xml, "matchinfo", 1, &err);
	char **days;
	int ndays = 0;

	(void)self;
	if (!root)
		return err;
	/* check everything before touching the state */
	for (i = 0; i < root->nkids; i++) {
		node *k = root->kids[i];
		if (is_el(k, "headline")) {
			if (!ints_ok(k, F_HEADLINE))
				goto bad;
			nh++;
		} else if (is_el(k, "day")) {
			if (!is_day(attr(k, "date")))
				goto bad;
			for (j = 0; j < k->nkids; j++)
				if (is_el(k->kids[j], "match") && !match_ok(k->kids[j]))
					goto bad;
		}
	}
	if (nh == 0)
		goto bad;
	days = calloc((size_t)root->nkids + 1, sizeof(char *));
	if (!days)
		goto bad;

	pthread_mutex_lock(&g_lock);
	set_str(&g_servertime, attr(root, "servertime"));
	nv_clear(&g_heads);
	for (i = 0; i < root->nkids; i++) {
		node *k = root->kids[i];
		if (is_el(k, "headline")) {
			if (nv_push(&g_heads, k))
				root->kids[i] = NULL;
		} else if (is_el(k, "day") && count_kids(k, "match") > 0) {
			const char *date = attr(k, "date");
			for (j = 0; j < ndays && strcmp(days[j], date) != 0; j++)
				;
			if (j == ndays && !(days[ndays] = strdup(date)))
				continue;
			if (j == ndays)
				ndays++;
			if (store_day(k))
				root->kids[i] = NULL;
		}
	}
	free_lastdays();
	g_lastdays = days;
	g_nlastdays = ndays;
	save_cache();
	pthread_mutex_unlock(&g_lock);
	node_free(root);
	return 0;
bad:
	node_free(root);
	return ERR_CONTENT;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetMatchInfoDays)(JNIEnv *env, jobject self)
{
	jobjectArray r;
	(void)self;
	pthread_mutex_lock(&g_lock);
	r = make_days(env, "MatchInfoDay", "matchDay", g_lastdays, g_nlastdays);
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetCachedInfoDays)(JNIEnv *env, jobject self)
{
	jobjectArray r = NULL;
	char **days;
	int i;
	(void)self;
	pthread_mutex_lock(&g_lock);
	days = malloc(((size_t)g_days.n + 1) * sizeof(char *));
	if (days) {
		for (i = 0; i < g_days.n; i++)
			days[i] = (char *)attr(g_days.v[i], "date");
		r = make_days(env, "CachedInfoDay", "cachedDay", days, g_days.n);
		free(days);
	}
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetCommonMatchInfo)(JNIEnv *env, jobject self, jstring date)
{
	jobjectArray r = NULL;
	char *d = jstr_utf8(env, date, NULL);
	int i;
	(void)self;
	if (!d)
		return NULL;
	pthread_mutex_lock(&g_lock);
	i = find_day(d);
	if (i >= 0)
		r = make_kids(env, "CommonMatchInfo", F_MATCH, g_days.v[i], "match");
	pthread_mutex_unlock(&g_lock);
	free(d);
	return r;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetHeadLineInfo)(JNIEnv *env, jobject self)
{
	node holder;
	jobjectArray r;
	(void)self;
	pthread_mutex_lock(&g_lock);
	memset(&holder, 0, sizeof holder);
	holder.kids = g_heads.v;
	holder.nkids = g_heads.n;
	r = make_kids(env, "HeadLineInfo", F_HEADLINE, &holder, "headline");
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jstring JNICALL JNI_FN(GetServerTime)(JNIEnv *env, jobject self)
{
	char now[32];
	jstring r;
	(void)self;
	pthread_mutex_lock(&g_lock);
	if (g_servertime) {
		r = utf8_jstr(env, g_servertime);
	} else {
		/* no reply yet: the device's own clock, in the same form */
		time_t t = time(NULL);
		struct tm tmv;
		localtime_r(&t, &tmv);
		strftime(now, sizeof now, "%Y-%m-%d %H:%M:%S", &tmv);
		r = utf8_jstr(env, now);
	}
	pthread_mutex_unlock(&g_lock);
	return r;
}

/* ---- match detail ---- */

JNIEXPORT jstring JNICALL JNI_FN(GetMatchDetailRequestData)(JNIEnv *env, jobject self, jint matchId)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "matchdetail");
	sb_attr_i(&b, "matchid", matchId);
	return req_end(env, &b);
}

JNIEXPORT jint JNICALL JNI_FN(NeedRequestMatchDetail)(JNIEnv *env, jobject self, jint matchId)
{
	int need;
	(void)env; (void)self;
	pthread_mutex_lock(&g_lock);
	need = find_detail(matchId) ? 0 : 1;
	pthread_mutex_unlock(&g_lock);
	return need;
}

JNIEXPORT jint JNICALL JNI_FN(ParseMatchDetailXml)(JNIEnv *env, jobject self, jstring xml)
{
	int err, id, i, v;
	node *root = parse_reply(env, xml, "matchdetail", 0, &err);
	node *m;

	(void)self;
	if (!root)
		return err;
	m = first_kid(root, "match");
	if (!m || !match_ok(m) || !kids_ok(root, "textlive", F_TEXTLIVE) ||
	    !kids_ok(root, "news", F_NEWS) || !kids_ok(root, "video", F_VIDEO)) {
		node_free(root);
		return ERR_CONTENT;
	}
	get_int(m, "id", &id);
	pthread_mutex_lock(&g_lock);
	for (i = 0; i < g_details.n; i++) {
		get_int(first_kid(g_details.v[i], "match"), "id", &v);
		if (v == id) {
			node_free(g_details.v[i]);
			g_details.v[i] = root;
			root = NULL;
			break;
		}
	}
	if (root && !nv_push(&g_details, root)) {
		pthread_mutex_unlock(&g_lock);
		node_free(root);
		return ERR_CONTENT;
	}
	pthread_mutex_unlock(&g_lock);
	return 0;
}

JNIEXPORT jobject JNICALL JNI_FN(GetSingleCommonMatchInfo)(JNIEnv *env, jobject self, jint matchId)
{
	jobject r = NULL;
	jtype t;
	node *m;
	(void)self;
	pthread_mutex_lock(&g_lock);
	m = find_match(matchId);
	if (m && jtype_init(env, &t, "CommonMatchInfo", F_MATCH))
		r = jtype_make(env, &t, m);
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetChannelInfo)(JNIEnv *env, jobject self, jint matchId)
{
	jobjectArray r = NULL;
	node *m;
	(void)self;
	pthread_mutex_lock(&g_lock);
	m = find_match(matchId);
	if (m)
		r = make_kids(env, "LiveChannelInfo", F_CHANNEL, m, "channel");
	pthread_mutex_unlock(&g_lock);
	return r;
}

static jobjectArray detail_list(JNIEnv *env, int matchId, const char *cls, const fmap *m,
				const char *name)
{
	jobjectArray r = NULL;
	node *d;
	pthread_mutex_lock(&g_lock);
	d = find_detail(matchId);
	if (d)
		r = make_kids(env, cls, m, d, name);
	pthread_mutex_unlock(&g_lock);
	return r;
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetNewsInfo)(JNIEnv *env, jobject self, jint matchId)
{
	(void)self;
	return detail_list(env, matchId, "NewsInfo", F_NEWS, "news");
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetTextLiveInfo)(JNIEnv *env, jobject self, jint matchId)
{
	(void)self;
	return detail_list(env, matchId, "TextLiveInfo", F_TEXTLIVE, "textlive");
}

JNIEXPORT jobjectArray JNICALL JNI_FN(GetVideoInfo)(JNIEnv *env, jobject self, jint matchId)
{
	(void)self;
	return detail_list(env, matchId, "VideoInfo", F_VIDEO, "video");
}

/* ---- rolling news / video, text live ---- */

/* Called as (page, pageSize, lastId): see NewsActivity -> RollingNewsLoader. */
JNIEXPORT jstring JNICALL JNI_FN(GetRollingNewsInfoRequestData)(JNIEnv *env, jobject self,
	jint page, jint pageSize, jint lastId)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "rollingnews");
	sb_attr_i(&b, "page", page);
	sb_attr_i(&b, "pagesize", pageSize);
	sb_attr_i(&b, "lastid", lastId);
	return req_end(env, &b);
}

JNIEXPORT jobjectArray JNICALL JNI_FN(ParseRollingNewsXml)(JNIEnv *env, jobject self, jstring xml)
{
	jobjectArray r;
	node *root = parse_list_reply(env, xml, "rollingnews", "news", F_NEWS);
	(void)self;
	if (!root)
		return NULL;
	r = make_kids(env, "NewsInfo", F_NEWS, root, "news");
	node_free(root);
	return r;
}

/* Called as (category, subCategory, page, pageSize, lastId): see VideoActivity -> RollingVideoLoader. */
JNIEXPORT jstring JNICALL JNI_FN(GetRollingVideoInfoRequestData)(JNIEnv *env, jobject self,
	jint category, jint subCategory, jint page, jint pageSize, jint lastId)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "rollingvideo");
	sb_attr_i(&b, "category", category);
	sb_attr_i(&b, "subcategory", subCategory);
	sb_attr_i(&b, "page", page);
	sb_attr_i(&b, "pagesize", pageSize);
	sb_attr_i(&b, "lastid", lastId);
	return req_end(env, &b);
}

JNIEXPORT jobjectArray JNICALL JNI_FN(ParseRollingVideoXml)(JNIEnv *env, jobject self, jstring xml)
{
	jobjectArray r;
	node *root = parse_list_reply(env, xml, "rollingvideo", "video", F_VIDEO);
	(void)self;
	if (!root)
		return NULL;
	r = make_kids(env, "VideoInfo", F_VIDEO, root, "video");
	node_free(root);
	return r;
}

/* Called with a day "yyyy-MM-dd" or null: see TextLiveLoader. */
JNIEXPORT jstring JNICALL JNI_FN(GetTextLiveInfoRequestData)(JNIEnv *env, jobject self, jstring date)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "textlive");
	sb_attr_j(env, &b, "date", date);
	return req_end(env, &b);
}

JNIEXPORT jobjectArray JNICALL JNI_FN(ParseTextLiveXml)(JNIEnv *env, jobject self, jstring xml)
{
	jobjectArray r;
	node *root = parse_list_reply(env, xml, "textlive", "textlive", F_TEXTLIVE);
	(void)self;
	if (!root)
		return NULL;
	r = make_kids(env, "TextLiveInfo", F_TEXTLIVE, root, "textlive");
	node_free(root);
	return r;
}

/* ---- feedback, update ---- */

/* Called as (body, phone, e-mail, QQ): see FeedbackSubmitTask. */
JNIEXPORT jstring JNICALL JNI_FN(GetFeebackRequestData)(JNIEnv *env, jobject self, jstring content,
	jstring phone, jstring email, jstring qq)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "feedback");
	sb_attr_j(env, &b, "content", content);
	sb_attr_j(env, &b, "phone", phone);
	sb_attr_j(env, &b, "email", email);
	sb_attr_j(env, &b, "qq", qq);
	return req_end(env, &b);
}

JNIEXPORT jint JNICALL JNI_FN(GetFeedbackResult)(JNIEnv *env, jobject self, jstring xml)
{
	int err, result;
	const char *s;
	node *root = parse_reply(env, xml, "feedback", 0, &err);
	(void)self;
	if (!root)
		return err;
	s = attr(root, "result");
	if (!s || !*s || !get_int(root, "result", &result))
		result = ERR_CONTENT;
	node_free(root);
	return result;
}

JNIEXPORT jstring JNICALL JNI_FN(GetUpdateRequestData)(JNIEnv *env, jobject self)
{
	sbuf b = {0};
	(void)self;
	req_begin(&b, "update");
	return req_end(env, &b);
}

JNIEXPORT jobject JNICALL JNI_FN(GetUpdateInfo)(JNIEnv *env, jobject self, jstring xml)
{
	int err;
	jtype t;
	jobject r = NULL;
	node *root = parse_reply(env, xml, "update", 0, &err);
	node *u = root ? first_kid(root, "update") : NULL;
	(void)self;
	if (!root || (u && !(attr(u, "version") && *attr(u, "version") && ints_ok(u, F_UPDATE)))) {
		node_free(root);
		if (!(*env)->ExceptionCheck(env))
			(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/IllegalArgumentException"),
					 "rejected update reply");
		return NULL;
	}
	if (u && jtype_init(env, &t, "UpdateInfo", F_UPDATE))
		r = jtype_make(env, &t, u);
	node_free(root);
	return r;
}
