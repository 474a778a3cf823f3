#!/usr/bin/env python3
"""Android resource step of the Maven build (there is no Android SDK or Gradle here).

Usage: android.py <build dir> <project dir>
- unpacks each AAR's classes (runtime AARs into classes/, test-only ones into test-classes/);
- copies each AAR's res/ and rewrites what Debian's aapt (v1, API 29) can't read;
- runs aapt once for the app's R (final ids) and resource apk, and writes each library's R from its R.txt;
- rewrites ucrop's old support-library names to the androidx ones;
- writes Robolectric's test_config.properties.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

APP_PACKAGE = "com.ralbenex.videopro.inapp"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
MAX_API = 29

build, project = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
classes, test_classes = os.path.join(build, "classes"), os.path.join(build, "test-classes")
work = os.path.join(build, "android")
gen = os.path.join(build, "generated-sources", "r")


def aars(folder):
    return sorted(f for f in os.listdir(folder) if f.endswith(".aar")) if os.path.isdir(folder) else []


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zipfile.ZipFile(z.open(name)) as jar:
                    for entry in jar.namelist():
                        if entry.endswith("/") or (entry.startswith("META-INF/")
                                                    and not entry.endswith(".kotlin_module")):
                            continue
                        target = os.path.join(dest, entry)
                        os.makedirs(os.path.dirname(target), exist_ok=True)
                        with open(target, "wb") as f:
                            f.write(jar.read(entry))


# ---- framework attributes of API 29, to drop newer ones from the libraries' res
def framework_attrs():
    out = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r"spec resource 0x[0-9a-f]+ android:attr/(\w+)", out))


FW_ATTRS = None


def fix_values(text):
    macros = dict(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', text)

    def styleable(m):
        body = m.group(0)
        body = re.sub(r'<attr\s+format="[^"]*"\s+name="android:', '<attr name="android:', body)
        body = re.sub(r'(<attr name="android:\w+")\s+format="[^"]*"', r"\1", body)
        return re.sub(r'<attr name="android:(\w+)"', lambda a: a.group(0) if a.group(1) in FW_ATTRS
                      else '<attr name="%s" format="float"' % a.group(1), body)
    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in FW_ATTRS else "", text)
    return text, macros


def fix_res(src, dest, macros):
    for folder in os.listdir(src):
        m = re.search(r"-v(\d+)$", folder)
        if m and int(m.group(1)) > MAX_API:
            continue
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            out = os.path.join(dest, folder, name)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copy(path, out)
                continue
            with open(path, encoding="utf-8") as f:
                text = f.read()
            if folder.startswith("values"):
                text, found = fix_values(text)
                macros.update(found)
            else:
                text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in FW_ATTRS
                              else "", text)
                text = text.replace('"@id/', '"@+id/')
                text = re.sub(r"android\.support\.v7\.widget\.Toolbar", "androidx.appcompat.widget.Toolbar", text)
            with open(out, "w", encoding="utf-8") as f:
                f.write(text)


def inline_macros(root, macros):
    for folder, _, files in os.walk(root):
        for name in files:
            if name.endswith(".xml"):
                path = os.path.join(folder, name)
                with open(path, encoding="utf-8") as f:
                    text = f.read()
                new = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                if new != text:
                    with open(path, "w", encoding="utf-8") as f:
                        f.write(new)


# ---- ucrop 2.2.0 is built on the support library: rename its class references to androidx
SUPPORT = [
    ("android/support/v7/app/", "androidx/appcompat/app/"),
    ("android/support/v7/widget/Toolbar", "androidx/appcompat/widget/Toolbar"),
    ("android/support/v7/widget/AppCompatImageView", "androidx/appcompat/widget/AppCompatImageView"),
    ("android/support/v4/app/", "androidx/fragment/app/"),
    ("android/support/v4/content/FileProvider", "androidx/core/content/FileProvider"),
    ("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"),
    ("android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"),
    ("android/support/v4/graphics/drawable/DrawableCompat", "androidx/core/graphics/drawable/DrawableCompat"),
    ("android/support/annotation/", "androidx/annotation/"),
]


def rename_support(path):
    with open(path, "rb") as f:
        data = f.read()
    count = struct.unpack(">H", data[8:10])[0]
    out, pos, i = [data[:10]], 10, 1
    sizes = {7: 2, 8: 2, 16: 2, 19: 2, 20: 2, 3: 4, 4: 4, 9: 4, 10: 4, 11: 4, 12: 4, 17: 4, 18: 4, 15: 3, 5: 8, 6: 8}
    while i < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack(">H", data[pos + 1:pos + 3])[0]
            raw = data[pos + 3:pos + 3 + length]
            for old, new in SUPPORT:
                raw = raw.replace(old.encode(), new.encode())
            out.append(bytes([1]) + struct.pack(">H", len(raw)) + raw)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + sizes[tag]])
            pos += 1 + sizes[tag]
        i += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    with open(path, "wb") as f:
        f.write(b"".join(out))


def library_r(package, r_txt, values):
    fields = {}
    with open(r_txt) as f:
        for line in f:
            kind, rtype, name = line.split()[:3]
            fields.setdefault(rtype, []).append((kind, name))
    lines = ["package %s;" % package, "", "public final class R {"]
    for rtype, entries in sorted(fields.items()):
        lines.append("  public static final class %s {" % rtype)
        for kind, name in entries:
            value = values.get((rtype, name), "{ }" if kind == "int[]" else "0")
            lines.append("    public static %s %s = %s;" % (kind, name, value))
        lines.append("  }")
    lines.append("}")
    folder = os.path.join(gen, *package.split("."))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, "R.java"), "w") as f:
        f.write("\n".join(lines) + "\n")


def main():
    global FW_ATTRS
    FW_ATTRS = framework_attrs()
    main_aars = aars(os.path.join(build, "aar", "main"))
    shutil.rmtree(work, ignore_errors=True)
    shutil.rmtree(gen, ignore_errors=True)
    libs, macros = [], {}
    for aar in aars(os.path.join(build, "aar", "all")):
        path = os.path.join(build, "aar", "all", aar)
        unpack_classes(path, classes if aar in main_aars else test_classes)
        if aar not in main_aars:
            continue
        folder = os.path.join(work, aar[:-4])
        with zipfile.ZipFile(path) as z:
            z.extractall(folder, [n for n in z.namelist() if n.startswith("res/")
                                  or n in ("R.txt", "AndroidManifest.xml")])
        package = re.search(r'package="([^"]+)"', open(os.path.join(folder, "AndroidManifest.xml")).read()).group(1)
        if os.path.isdir(os.path.join(folder, "res")):
            fix_res(os.path.join(folder, "res"), os.path.join(folder, "fixed"), macros)
        libs.append((package, folder))
    res_dirs = [os.path.join(f, "fixed") for _, f in libs if os.path.isdir(os.path.join(f, "fixed"))]
    for d in res_dirs:
        inline_macros(d, macros)
    ucrop = os.path.join(classes, "com", "yalantis", "ucrop")
    for folder, _, files in os.walk(ucrop):
        for name in files:
            if name.endswith(".class"):
                rename_support(os.path.join(folder, name))

    symbols = os.path.join(work, "symbols")
    os.makedirs(gen, exist_ok=True)
    os.makedirs(symbols, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", os.path.join(project, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-S", os.path.join(project, "src/main/res")]
    for d in res_dirs:
        cmd += ["-S", d]
    assets = os.path.join(project, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", gen, "--output-text-symbols", symbols, "-F", os.path.join(build, "resources.ap_")]
    subprocess.run(cmd, check=True)

    values = {}
    with open(os.path.join(symbols, "R.txt")) as f:
        for line in f:
            parts = line.split(None, 3)
            values[(parts[1], parts[2])] = parts[3].strip()
    done = {APP_PACKAGE}
    for package, folder in libs:
        r_txt = os.path.join(folder, "R.txt")
        if package not in done and os.path.isfile(r_txt) and os.path.getsize(r_txt):
            library_r(package, r_txt, values)
            done.add(package)

    config = os.path.join(test_classes, "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n" % (
            os.path.join(project, "src/main/AndroidManifest.xml"), os.path.join(build, "resources.ap_"),
            APP_PACKAGE))


main()
