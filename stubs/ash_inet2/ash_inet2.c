/*
 * STAND-IN for the vendor library ash_inet2 (licensing, vendor menu, problem reports), which cannot be had here.
 * It has only the functions the Java wrapper calls (np.app.videoimprove.face.ash.wrap), keeps what it is given,
 * serves a small vendor menu and records menu actions and problem reports in plain files under
 * <base folder>/ash_inet2/. As a licence server it always refuses: never a full version, unregistered edition.
 * Strings are wchar_t* (JNA WString); window and registry handles are void* and ignored.
 */
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <wchar.h>
#include <sys/stat.h>

#define AINET_OK 0
#define MID_BUY 2
#define MID_SUPPORT 9
#define MAXFILES 16
#define LEN 1024

static wchar_t base[LEN] = L".", prodId[64], prodVersion[64], prodName[256], prodLang[32];
static wchar_t pngPath[LEN + 32];
static char files[MAXFILES][LEN];
static wchar_t aliases[MAXFILES][256];
static int nFiles, nReports;

static const struct { int id; const wchar_t *text; } menu[] = {
	{4, L"My account"}, {0, L""}, {MID_BUY, L"Buy full version"}, {12, L"Enter licence key"}, {0, L""},
	{7, L"Homepage"}, {MID_SUPPORT, L"Contact support"},
};
#define NMENU ((int) (sizeof(menu) / sizeof(menu[0])))

static const unsigned char blankPng[] = {137,80,78,71,13,10,26,10,0,0,0,13,73,72,68,82,0,0,0,16,0,0,0,16,8,6,0,0,0,31,
	243,255,97,0,0,0,18,73,68,65,84,120,218,99,96,24,5,163,96,20,140,2,8,0,0,4,16,0,1,175,69,136,44,0,0,0,0,73,69,78,68,
	174,66,96,130};

static void keep(wchar_t *dst, size_t n, const wchar_t *src) {
	wcsncpy(dst, src ? src : L"", n - 1);
	dst[n - 1] = 0;
}

/* wchar_t (UTF-32) to UTF-8, for file names and records */
static char *u8(const wchar_t *w, char *out, size_t n) {
	size_t i = 0;
	for (; w && *w && i + 5 < n; w++) {
		unsigned c = (unsigned) *w;
		if (c < 0x80) out[i++] = (char) c;
		else if (c < 0x800) { out[i++] = (char) (0xC0 | c >> 6); out[i++] = (char) (0x80 | (c & 63)); }
		else if (c < 0x10000) { out[i++] = (char) (0xE0 | c >> 12); out[i++] = (char) (0x80 | (c >> 6 & 63)); out[i++] = (char) (0x80 | (c & 63)); }
		else { out[i++] = (char) (0xF0 | c >> 18); out[i++] = (char) (0x80 | (c >> 12 & 63)); out[i++] = (char) (0x80 | (c >> 6 & 63)); out[i++] = (char) (0x80 | (c & 63)); }
	}
	out[i] = 0;
	return out;
}

static void mkdirs(char *p) {
	for (char *s = p + 1; *s; s++)
		if (*s == '/') { *s = 0; mkdir(p, 0755); *s = '/'; }
	mkdir(p, 0755);
}

/* <base>/ash_inet2[/sub], created */
static char *ownDir(char *out, const char *sub) {
	char b[LEN * 4];
	snprintf(out, LEN * 4 + 64, "%s/ash_inet2%s", u8(base, b, sizeof b), sub);
	mkdirs(out);
	return out;
}

static void record(const char *what, int id, const wchar_t *text) {
	char dir[LEN * 4 + 64], path[LEN * 4 + 96], t[1024], p[512];
	snprintf(path, sizeof path, "%s/actions.txt", ownDir(dir, ""));
	FILE *f = fopen(path, "a");
	if (!f) return;
	fprintf(f, "%ld %s %d %s (product %s)\n", (long) time(NULL), what, id, u8(text, t, sizeof t), u8(prodId, p, sizeof p));
	fclose(f);
}

static int copyFile(const char *src, const char *dst) {
	char buf[8192];
	size_t n;
	FILE *in = fopen(src, "rb"), *out = in ? fopen(dst, "wb") : NULL;
	if (out) while ((n = fread(buf, 1, sizeof buf, in)) > 0) fwrite(buf, 1, n, out);
	if (in) fclose(in);
	if (out) fclose(out);
	return out ? 0 : -1;
}

int ainet_Init(int apiVersion) {
	nFiles = 0;
	return AINET_OK;
}

void ainet_SetBaseFolder(const wchar_t *s) { keep(base, LEN, s); }
void ainet_SetProductID(const wchar_t *s) { keep(prodId, 64, s); }
void ainet_SetProductVersion(const wchar_t *s) { keep(prodVersion, 64, s); }
void ainet_SetProductName(const wchar_t *s) { keep(prodName, 256, s); }
void ainet_SetProductLang(const wchar_t *s) { keep(prodLang, 32, s); }

/* no registry here: the keys are not needed */
void ainet_SetRegistryKey(void *root, const wchar_t *key) {}
void ainet_SetUserRegistryKey(void *root, const wchar_t *key) {}
void ainet_SetSystemRegistryKey(void *root, const wchar_t *key) {}
void ainet_SetRegisterRegistryKey(void *root, const wchar_t *key) {}

int ainet_InitRegistrationManager(const wchar_t *secret, const wchar_t *keysVersion, const wchar_t *keysId,
		const wchar_t *section, const wchar_t *regKeyId, const wchar_t *titleId) {
	return AINET_OK;
}

/* the program runs on, unregistered */
int ainet_StartAllChecks(void *hwnd) {
	record("check", 0, L"");
	return AINET_OK;
}

void ainet_Shutdown(void *hwnd) { record("shutdown", 0, L""); }

int ainet_RegistrationManagerIsFullVersion(void) { return 0; }

const wchar_t *ainet_RegistrationManagerGetEdition(void) { return L"unregistered"; }

int ainet_GetMenuItemsCount(int mt) { return NMENU; }

int ainet_GetMenuItemsID(int mt, int pos) { return pos >= 0 && pos < NMENU ? menu[pos].id : 0; }

const wchar_t *ainet_GetMenuItemsText(int mt, int pos) { return pos >= 0 && pos < NMENU ? menu[pos].text : L""; }

/* one blank icon for every item, written into the base folder */
const wchar_t *ainet_GetMenuItemsImagePNGByID(int mid) {
	char dir[LEN * 4 + 64], path[LEN * 4 + 96];
	snprintf(path, sizeof path, "%s/menu.png", ownDir(dir, ""));
	FILE *f = fopen(path, "wb");
	if (f) { fwrite(blankPng, 1, sizeof blankPng, f); fclose(f); }
	swprintf(pngPath, LEN + 32, L"%ls/ash_inet2/menu.png", base);
	return pngPath;
}

int ainet_ProblemReportClearFiles(void) {
	nFiles = 0;
	return AINET_OK;
}

int ainet_ProblemReportAddFileWithAlias(const wchar_t *path, const wchar_t *alias) {
	if (nFiles == MAXFILES) return 3; /* AINET_Error */
	u8(path, files[nFiles], LEN);
	keep(aliases[nFiles++], 256, alias);
	return AINET_OK;
}

/* "sends" the report: a new folder under <base>/ash_inet2/reports with the attached files and report.txt */
int ainet_ProblemReportSend(void *hwnd) {
	char dir[LEN * 4 + 64], sub[64], path[LEN * 6], a[1024], n[512], v[256];
	snprintf(sub, sizeof sub, "/reports/report-%ld-%d", (long) time(NULL), ++nReports);
	ownDir(dir, sub);
	snprintf(path, sizeof path, "%s/report.txt", dir);
	FILE *f = fopen(path, "w");
	if (!f) return 3;
	fprintf(f, "product %s %s\n", u8(prodName, n, sizeof n), u8(prodVersion, v, sizeof v));
	for (int i = 0; i < nFiles; i++) {
		const char *name = strrchr(files[i], '/') ? strrchr(files[i], '/') + 1 : files[i];
		snprintf(path, sizeof path, "%s/%s", dir, name);
		fprintf(f, "%s: %s%s\n", u8(aliases[i], a, sizeof a), name, copyFile(files[i], path) ? " (not readable)" : "");
	}
	fclose(f);
	return AINET_OK;
}

/* records the action; buying changes nothing (the copy stays unpaid), support sends the problem report */
int ainet_ProcessMenuItem(void *hwnd, int mid) {
	const wchar_t *text = L"";
	for (int i = 0; i < NMENU; i++) if (menu[i].id == mid) text = menu[i].text;
	record("menu", mid, text);
	return mid == MID_SUPPORT ? ainet_ProblemReportSend(hwnd) : AINET_OK;
}
