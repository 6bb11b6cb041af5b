#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. Unpacks every AAR copied to target/aars/{main,test} by maven-dependency-plugin and puts
   its classes.jar (and libs/*.jar) into target/classes or target/test-classes.
   SmartRefreshLayout 2.0.5 still names the support library: its classes are remapped to
   AndroidX with tools/Remap.java (ASM) first.
2. Runs Debian's aapt over src/main/res and every library res dir: R.java for the app
   (non-final ids, non-final nested classes), a small R per library package whose nested
   classes extend the app's, and the resource apk target/resources.ap_ for Robolectric.
3. Relocates kotlin-android-extensions (built for the embeddable compiler) for
   kotlin-maven-plugin, which runs the plain compiler.
Each step is skipped when its inputs are older than its outputs.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
TARGET = os.path.join(BASE, 'target')
TOOLS = os.path.join(TARGET, 'tools')
UNPACKED = os.path.join(TARGET, 'aar')
APP_PACKAGE = 'com.data.pjw'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# library R classes that the sources carry themselves
SKIP_R_PACKAGES = {APP_PACKAGE, 'androidx.lifecycle.viewmodel.ktx'}

SUPPORT_TO_ANDROIDX = [
    'android/support/annotation/=androidx/annotation/',
    'android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout',
    'android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout',
    'android/support/v4/app/=androidx/fragment/app/',
    'android/support/v4/content/ContextCompat=androidx/core/content/ContextCompat',
    'android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager',
    'android/support/v4/view/=androidx/core/view/',
    'android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView',
    'android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView',
]
NEEDS_SUPPORT_REMAP = ('io.github.scwang90.',)


def log(msg):
    print('[prepare] ' + msg, flush=True)


def newest(paths):
    t = 0.0
    for p in paths:
        if os.path.isdir(p):
            for root, dirs, files in os.walk(p):
                t = max([t, os.path.getmtime(root)] + [os.path.getmtime(os.path.join(root, f)) for f in files])
        elif os.path.exists(p):
            t = max(t, os.path.getmtime(p))
    return t


def tool_jar(prefix):
    found = glob.glob(os.path.join(TOOLS, prefix + '*.jar'))
    if not found:
        sys.exit('missing tool jar ' + prefix + ' in ' + TOOLS)
    return found[0]


def remap(src, dst, mappings):
    cp = os.pathsep.join([tool_jar('org.ow2.asm.asm-9'), tool_jar('org.ow2.asm.asm-commons-')])
    subprocess.check_call(['java', '-cp', cp, os.path.join(BASE, 'tools', 'Remap.java'), src, dst] + mappings)


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    out = os.path.join(UNPACKED, name)
    stamp = os.path.join(out, '.stamp')
    if not (os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(aar)):
        shutil.rmtree(out, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        if name.startswith(NEEDS_SUPPORT_REMAP) and os.path.exists(os.path.join(out, 'classes.jar')):
            orig = os.path.join(out, 'classes-support.jar')
            os.rename(os.path.join(out, 'classes.jar'), orig)
            remap(orig, os.path.join(out, 'classes.jar'), SUPPORT_TO_ANDROIDX)
            if not os.path.exists(os.path.join(out, 'classes.jar')):
                sys.exit('remapping failed for ' + name)
            os.remove(orig)
        open(stamp, 'w').close()
    return name, out


def copy_classes(dirs, dest, key):
    """Unzips each unpacked AAR's jars into dest once per AAR set."""
    os.makedirs(dest, exist_ok=True)
    digest = hashlib.sha1('\n'.join(sorted(dirs)).encode()).hexdigest()
    stamp = os.path.join(dest, '.aar-classes-' + key)
    if os.path.exists(stamp) and open(stamp).read() == digest and os.path.getmtime(stamp) >= newest(dirs):
        return
    for d in sorted(dirs):
        jars = [os.path.join(d, 'classes.jar')] + sorted(glob.glob(os.path.join(d, 'libs', '*.jar')))
        for jar in jars:
            if not os.path.exists(jar):
                continue
            with zipfile.ZipFile(jar) as z:
                for info in z.infolist():
                    n = info.filename
                    if n.endswith('/') or n == 'META-INF/MANIFEST.MF':
                        continue
                    target = os.path.join(dest, n)
                    os.makedirs(os.path.dirname(target), exist_ok=True)
                    with z.open(info) as src, open(target, 'wb') as f:
                        shutil.copyfileobj(src, f)
    with open(stamp, 'w') as f:
        f.write(digest)
    log('classes of %d AARs -> %s' % (len(dirs), os.path.relpath(dest, BASE)))


def manifest_package(d):
    m = os.path.join(d, 'AndroidManifest.xml')
    if not os.path.exists(m):
        return None
    found = re.search(r'package\s*=\s*"([^"]+)"', open(m, encoding='utf-8').read())
    return found.group(1) if found else None


ID_TAG = re.compile(r'<id\s+name=')
ANDROID_ATTR = re.compile(r'<attr\s[^>]*name="android:[^"]*"[^>]*>')
FORMAT = re.compile(r'\s+format="[^"]*"')


def library_res(name, d):
    """Copy of a library res dir with the two rewrites Debian's aapt needs."""
    src = os.path.join(d, 'res')
    if not os.path.isdir(src) or not os.listdir(src):
        return None
    out = os.path.join(TARGET, 'aar-res', name)
    stamp = out + '.stamp'
    if os.path.exists(stamp) and os.path.getmtime(stamp) >= os.path.getmtime(os.path.join(d, '.stamp')):
        return out
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(src, out)
    for f in glob.glob(os.path.join(out, 'values*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        fixed = ANDROID_ATTR.sub(lambda m: FORMAT.sub('', m.group(0)), ID_TAG.sub('<item type="id" name=', text))
        if fixed != text:
            open(f, 'w', encoding='utf-8').write(fixed)
    open(stamp, 'w').close()
    return out


def declared_ids(app_res):
    """A values file declaring every @+id of the app's XML: aapt2 collects ids before linking,
    Debian's aapt does not, so a layout's @id/x before its @+id/x would fail without it."""
    out = os.path.join(TARGET, 'generated-res')
    ids = set()
    for f in glob.glob(os.path.join(app_res, '*', '*.xml')):
        ids.update(re.findall(r'@\+id/([A-Za-z0-9_.]+)', open(f, encoding='utf-8').read()))
    os.makedirs(os.path.join(out, 'values'), exist_ok=True)
    text = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(
        '    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
    path = os.path.join(out, 'values', 'ids.xml')
    if not os.path.exists(path) or open(path, encoding='utf-8').read() != text:
        open(path, 'w', encoding='utf-8').write(text)
    return out


def merge_assets(libs):
    out = os.path.join(TARGET, 'merged-assets')
    sources = [os.path.join(d, 'assets') for _, d in libs] + [os.path.join(BASE, 'src', 'main', 'assets')]
    sources = [s for s in sources if os.path.isdir(s)]
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    for s in sources:  # the app's own assets last: they win
        shutil.copytree(s, out, dirs_exist_ok=True)
    return out


def aapt(libs):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    apk = os.path.join(TARGET, 'resources.ap_')
    manifest = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
    app_res = os.path.join(BASE, 'src', 'main', 'res')
    res_dirs, packages = [], []
    for name, d in libs:
        r = library_res(name, d)
        pkg = manifest_package(d)
        if r:
            res_dirs.append(r)
        rtxt = os.path.join(d, 'R.txt')
        if pkg and pkg not in SKIP_R_PACKAGES and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 \
                and pkg not in packages:
            packages.append(pkg)
    assets = merge_assets(libs)
    inputs = [manifest, app_res, assets, os.path.join(BASE, 'tools', 'prepare.py')] + res_dirs
    if os.path.exists(apk) and os.path.isdir(gen) and os.path.getmtime(apk) >= newest(inputs):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--non-constant-id',
           '-J', gen, '-M', manifest, '-I', FRAMEWORK, '-A', assets, '-F', apk]
    if os.path.isdir(app_res):
        cmd += ['-S', app_res, '-S', declared_ids(app_res)]
    for r in res_dirs:
        cmd += ['-S', r]
    log('aapt: app res + %d library res dirs' % len(res_dirs))
    subprocess.check_call(cmd)
    app_r = os.path.join(gen, *APP_PACKAGE.split('.'), 'R.java')
    text = open(app_r, encoding='utf-8').read()
    text = text.replace('public static final class ', 'public static class ')
    open(app_r, 'w', encoding='utf-8').write(text)
    kinds = re.findall(r'public static class (\w+) \{', text)
    for pkg in packages:
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (k, APP_PACKAGE, k) for k in kinds)
        path = os.path.join(gen, *pkg.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w', encoding='utf-8') as f:
            f.write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))
    log('R for %s and %d library packages' % (APP_PACKAGE, len(packages)))


def relocate_android_extensions():
    src = tool_jar('org.jetbrains.kotlin.kotlin-android-extensions-')
    dst = os.path.join(TOOLS, 'kotlin-android-extensions-relocated.jar')
    if os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(src):
        return
    remap(src, dst, ['org/jetbrains/kotlin/com/intellij/=com/intellij/'])
    log('relocated ' + os.path.basename(src))


def main():
    main_libs = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, 'aars', 'main', '*.aar')))]
    test_libs = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, 'aars', 'test', '*.aar')))]
    copy_classes([d for _, d in main_libs], os.path.join(TARGET, 'classes'), 'main')
    copy_classes([d for _, d in test_libs], os.path.join(TARGET, 'test-classes'), 'test')
    aapt(main_libs)
    relocate_android_extensions()


if __name__ == '__main__':
    main()
