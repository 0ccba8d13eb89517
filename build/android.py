#!/usr/bin/env python3
"""The Android part of an app module's build, run by maven-antrun-plugin at generate-sources.

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (test AARs into target/test-classes).
2. Compiles the resources of the AARs and of the app with aapt2 and links them against Debian's
   framework-res.apk into target/resources.ap_ and the app's R classes (target/generated-sources/r).
3. Writes each library package's R as subclasses of the app R's inner classes.
4. Writes com/android/tools/test_config.properties, which Robolectric reads to find the manifest and resources.

usage: android.py BASEDIR FRAMEWORK_RES --package P [--extra P,P] [--res DIR]... [--assets DIR]
                  [--html DIR] [--stable-ids-from DIR] [--no-res REGEX] [--skip-r P,P]
"""
import argparse, glob, io, os, re, shutil, subprocess, sys, zipfile

ap = argparse.ArgumentParser()
ap.add_argument("basedir")
ap.add_argument("framework_res")
ap.add_argument("--package", required=True)
ap.add_argument("--extra", default="")
ap.add_argument("--res", action="append", default=[])
ap.add_argument("--assets")
ap.add_argument("--html")
ap.add_argument("--stable-ids-from")
ap.add_argument("--no-res", default="^$")
ap.add_argument("--skip-r", default="")
args = ap.parse_args()

base = os.path.abspath(args.basedir)
target = os.path.join(base, "target")
stamps = os.path.join(target, "android-stamps")
compiled = os.path.join(target, "res-compiled")
for d in (stamps, compiled):
    os.makedirs(d, exist_ok=True)


def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.stderr.write(" ".join(cmd) + "\n" + r.stdout + r.stderr)
        sys.exit(r.returncode)


def unpack(aar, classes_dir):
    """Extracts an AAR's jars into classes_dir; returns (name, package, res zip or None)."""
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read("AndroidManifest.xml").decode("utf-8", "replace")
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        stamp = os.path.join(stamps, os.path.basename(classes_dir) + "-" + name)
        if not os.path.exists(stamp):
            for jar in [n for n in names if n == "classes.jar" or re.match(r"libs/[^/]+\.jar$", n)]:
                with zipfile.ZipFile(io.BytesIO(z.read(jar))) as j:
                    j.extractall(classes_dir, [n for n in j.namelist() if not n.startswith("META-INF/MANIFEST")])
            open(stamp, "w").close()
        has_res = any(n.startswith("res/") and not n.endswith("/") for n in names)
        out = os.path.join(compiled, name + ".zip")
        if has_res and not re.search(args.no_res, name) and not os.path.exists(out):
            tmp = os.path.join(target, "aar-res", name)
            shutil.rmtree(tmp, ignore_errors=True)
            z.extractall(tmp, [n for n in names if n.startswith("res/")])
            run(["aapt2", "compile", "--dir", os.path.join(tmp, "res"), "-o", out])
    return name, package, (out if has_res and not re.search(args.no_res, name) else None)


libs = []
for aar in sorted(glob.glob(os.path.join(target, "aar", "*.aar"))):
    libs.append(unpack(aar, os.path.join(target, "classes")))
main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(target, "aar", "*.aar"))}
for aar in sorted(glob.glob(os.path.join(target, "aar-test", "*.aar"))):
    if os.path.basename(aar) not in main_aars:
        unpack(aar, os.path.join(target, "test-classes"))

link = ["aapt2", "link", "-I", args.framework_res, "--manifest", os.path.join(base, "src/main/AndroidManifest.xml"),
        "--auto-add-overlay", "--no-version-vectors", "-o", os.path.join(target, "resources.ap_")]
gen = os.path.join(target, "generated-sources", "r")
shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
link += ["--java", gen]
if args.extra:
    link += ["--extra-packages", args.extra.replace(",", ":")]
for _, _, res in libs:
    if res:
        link += ["-R", res]
for i, d in enumerate(args.res):
    if os.path.isdir(d):
        out = os.path.join(compiled, "app-%d.zip" % i)
        if os.path.exists(out):
            os.remove(out)
        run(["aapt2", "compile", "--dir", d, "-o", out])
        link += ["-R", out]
assets = os.path.join(target, "assets")
shutil.rmtree(assets, ignore_errors=True)
if args.assets and os.path.isdir(args.assets):
    shutil.copytree(args.assets, assets)
if args.html and os.path.isdir(args.html):
    os.makedirs(assets, exist_ok=True)
    with zipfile.ZipFile(os.path.join(assets, "html.zip"), "w", zipfile.ZIP_DEFLATED) as z:
        for root, dirs, files in os.walk(args.html):
            dirs.sort()
            z.write(root, os.path.join("html", os.path.relpath(root, args.html)) + "/")
            for f in sorted(files):
                p = os.path.join(root, f)
                z.write(p, os.path.join("html", os.path.relpath(p, args.html)))
if os.path.isdir(assets):
    link += ["-A", assets]
if args.stable_ids_from:
    # R.java files of the first commit keep their numbers: pin them.
    ids = os.path.join(target, "stable-ids.txt")
    with open(ids, "w") as out:
        seen = set()
        for rj in glob.glob(os.path.join(args.stable_ids_from, "**", "R.java"), recursive=True):
            kind = None
            for line in open(rj):
                m = re.match(r"\s*public static final class (\w+)", line)
                if m:
                    kind = m.group(1)
                m = re.match(r"\s*public static int (\w+)=(0x[0-9a-f]+);", line)
                if m and (kind, m.group(1)) not in seen:
                    seen.add((kind, m.group(1)))
                    out.write("%s:%s/%s = %s\n" % (args.package, kind, m.group(1), m.group(2)))
    link += ["--stable-ids", ids]
run(link)

# Library R classes: subclasses of the app R's inner classes (the JVM finds the fields through the superclass).
app_r = os.path.join(gen, *args.package.split("."), "R.java")
kinds = []
for rj in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
    text = open(rj).read()
    text = re.sub(r"public static final class (\w+)", r"public static class \1", text)
    text = re.sub(r"\n\s*private \w+\(\) \{\}\n", "\n", text)
    open(rj, "w").write(text)
    if rj == app_r:
        kinds = re.findall(r"public static class (\w+)", text)
skip = {args.package} | set(filter(None, args.extra.split(","))) | set(filter(None, args.skip_r.split(",")))
for _, package, _ in libs:
    if package in skip:
        continue
    skip.add(package)
    d = os.path.join(gen, *package.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as out:
        out.write("package %s;\n\npublic final class R {\n" % package)
        for k in kinds:
            out.write("  public static final class %s extends %s.R.%s {}\n" % (k, args.package, k))
        out.write("}\n")

cfg = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
with open(os.path.join(cfg, "test_config.properties"), "w") as out:
    out.write("android_merged_manifest=%s\n" % os.path.join(base, "src/main/AndroidManifest.xml"))
    out.write("android_resource_apk=%s\n" % os.path.join(target, "resources.ap_"))
    out.write("android_custom_package=%s\n" % args.package)
