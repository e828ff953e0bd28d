#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks the AARs that maven-dependency-plugin copied to target/aars (classes onto target/aar-classes, res to
target/aar/<name>/res, patched where Debian's aapt v1 rejects their syntax), runs aapt over the app's manifest,
res and assets plus the AARs' res to make com.quarevel.yx.R and the resource apk that Robolectric reads, writes
one R class per library package from its R.txt with the app's values, and writes test_config.properties.
Usage: build-res.py <framework-res.apk>
"""
import glob, os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.abspath(__file__))
T = os.path.join(ROOT, "target")
FRAMEWORK = sys.argv[1]
CLASSES = os.path.join(T, "aar-classes")
GEN = os.path.join(T, "generated-sources", "r")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
RES = os.path.join(ROOT, "src", "main", "res")
ASSETS = os.path.join(ROOT, "src", "main", "assets")
APK = os.path.join(T, "resources.ap_")
PACKAGE = "com.quarevel.yx"


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(T, "aar", name)
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                for n in z.namelist():
                    if not n.startswith("META-INF/") and not n.endswith("/"):
                        z.extract(n, CLASSES)
    manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
    package = re.search(r'package="([^"]+)"', manifest).group(1)
    return out, package


def patch_res(resdir, ids):
    for f in glob.glob(os.path.join(resdir, "**", "*.xml"), recursive=True):
        text = open(f, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            new = re.sub(r'<attr format="[^"]*" (name="android:)', r"<attr \1", new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', new))


def symbols(rtxt):
    """R.txt lines: '<javatype> <type> <name> <value>'."""
    table = {}
    for line in open(rtxt, encoding="utf-8"):
        parts = line.split(None, 3)
        if len(parts) == 4:
            table[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return table


def write_r(package, names, values):
    types = {}
    for key in names:
        if key in values:
            types.setdefault(key[0], []).append(key)
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype in sorted(types):
        lines.append("  public static final class %s {" % rtype)
        for key in sorted(types[rtype]):
            jtype, value = values[key]
            if jtype == "int[]":
                lines.append("    public static final int[] %s = %s;" % (key[1], value))
            else:
                lines.append("    public static final int %s = %s;" % (key[1], value))
        lines.append("  }")
    lines.append("}")
    path = os.path.join(GEN, *package.split("."), "R.java")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w", encoding="utf-8").write("\n".join(lines) + "\n")


def main():
    for d in (CLASSES, GEN, os.path.join(T, "aar")):
        shutil.rmtree(d, ignore_errors=True)
    os.makedirs(CLASSES)
    os.makedirs(GEN)
    libs = [unpack(a) for a in sorted(glob.glob(os.path.join(T, "aars", "*.aar")))]
    ids = set()
    resdirs = []
    for out, _ in libs:
        res = os.path.join(out, "res")
        if os.path.isdir(res) and os.listdir(res):
            patch_res(res, ids)
            resdirs.append(res)
    patch_res(RES, ids)
    idsdir = os.path.join(T, "aar", "ids", "res", "values")
    os.makedirs(idsdir)
    with open(os.path.join(idsdir, "ids.xml"), "w") as f:
        f.write("<resources>\n%s</resources>\n" % "".join('  <item type="id" name="%s"/>\n' % i for i in sorted(ids)))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", MANIFEST, "-S", RES]
    for res in resdirs:
        cmd += ["-S", res]
    cmd += ["-S", os.path.dirname(idsdir), "-I", FRAMEWORK, "-J", GEN, "--output-text-symbols", T, "-F", APK]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    subprocess.run(cmd, check=True)
    values = symbols(os.path.join(T, "R.txt"))
    names = {}
    for out, package in libs:
        rtxt = os.path.join(out, "R.txt")
        if package != PACKAGE and os.path.exists(rtxt):
            names.setdefault(package, set()).update(symbols(rtxt))
    for package, keys in names.items():
        write_r(package, keys, values)
    config = os.path.join(CLASSES, "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n" % (APK, MANIFEST, PACKAGE))


if __name__ == "__main__":
    main()
