#!/usr/bin/env python3
"""Android build step of LOM, run by Maven at generate-sources (see pom.xml).

1. Unpacks each AAR of target/aar and puts its classes (classes.jar, libs/*.jar) into target/classes.
2. Runs Debian's aapt over src/main/res and every AAR's res: R.java for the app's packages and for each
   library package (target/generated-sources/r), and the compiled resources target/resources.ap_.
3. Writes what the kotlin-android-extensions plugin made: for each layout, the packages
   kotlinx.android.synthetic.main.<layout> and kotlinx.android.synthetic.main.<layout>.view
   (target/generated-sources/synthetic).
"""
import glob, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
AAR_DIR = os.path.join(TARGET, 'aar')
UNPACKED = os.path.join(TARGET, 'aar-unpacked')
CLASSES = os.path.join(TARGET, 'classes')
GEN_R = os.path.join(TARGET, 'generated-sources', 'r')
GEN_SYN = os.path.join(TARGET, 'generated-sources', 'synthetic')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
RES = os.path.join(ROOT, 'src', 'main', 'res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_R_PACKAGES = ['com.cylelix.lom', 'butterknife', 'convalida.ktx']
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'


def unpack_aars():
    res_dirs, packages = [], []
    for aar in sorted(glob.glob(os.path.join(AAR_DIR, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        out = os.path.join(UNPACKED, name)
        stamp = os.path.join(out, '.unpacked')
        if not os.path.exists(stamp):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            jars = [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar'))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith('.class') or entry.endswith('.kotlin_module'):
                                z.extract(entry, CLASSES)
            open(stamp, 'w').close()
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            res_dirs.append(res)
        manifest = os.path.join(out, 'AndroidManifest.xml')
        if os.path.exists(manifest):
            package = ET.parse(manifest).getroot().get('package')
            if package and package not in packages:
                packages.append(package)
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    os.makedirs(GEN_R, exist_ok=True)
    extra = packages + [p for p in APP_R_PACKAGES if p not in packages]
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-S', RES]
    for res in res_dirs:
        cmd += ['-S', res]
    # assets go into the package that Robolectric reads; the tests' own assets are added to it there
    for assets in ('src/main/assets', 'src/test/assets'):
        if os.path.isdir(assets):
            cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', GEN_R, '-F', os.path.join(TARGET, 'resources.ap_'),
            '--extra-packages', ':'.join(extra)]
    subprocess.run(cmd, check=True)


def view_class(tag, element):
    if tag == 'view':
        tag = element.get('class')
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'tag') or not tag:
        return 'android.view.View'
    if '.' in tag:
        return tag
    if tag in ('View', 'ViewStub', 'SurfaceView', 'TextureView', 'ViewGroup'):
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


def layout_ids(path):
    ids = {}
    for element in ET.parse(path).getroot().iter():
        value = element.get(ANDROID_NS + 'id')
        if value and value.startswith('@+id/') and element.tag != 'fragment':
            ids.setdefault(value[5:], view_class(element.tag, element))
    return ids


def class_available(cls):
    """A view class is typed only when the build has it (the framework, an AAR, stubs/ or src/main/java)."""
    if cls.startswith(('android.', 'java.')):
        return True
    path = cls.replace('.', os.sep)
    roots = [os.path.join(ROOT, 'src', 'main', 'java'), os.path.join(ROOT, 'stubs')]
    return (os.path.exists(os.path.join(CLASSES, path + '.class'))
            or any(os.path.exists(os.path.join(root, path + ext)) for root in roots for ext in ('.java', '.kt')))


def write_synthetic():
    shutil.rmtree(GEN_SYN, ignore_errors=True)
    finder_dir = os.path.join(GEN_SYN, 'kotlinx', 'android', 'synthetic')
    os.makedirs(finder_dir)
    with open(os.path.join(finder_dir, 'SyntheticFinder.java'), 'w') as f:
        f.write('''package kotlinx.android.synthetic;

/** Looks up the views of the synthetic accessors; null where there is no view, as the plugin did. */
public final class SyntheticFinder {
    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T find(androidx.fragment.app.Fragment fragment, int id) {
        android.view.View view = fragment.getView();
        return view == null ? null : (T) view.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T find(android.app.Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T find(android.app.Dialog dialog, int id) {
        return (T) dialog.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends android.view.View> T find(android.view.View view, int id) {
        return (T) view.findViewById(id);
    }
}
''')
    layouts = {}
    for path in sorted(glob.glob(os.path.join(RES, 'layout*', '*.xml'))):
        layouts.setdefault(os.path.basename(path)[:-4], {}).update(layout_ids(path))
    for layout, ids in layouts.items():
        for sub, receivers in (('', ['android.app.Activity', 'androidx.fragment.app.Fragment', 'android.app.Dialog']),
                               ('.view', ['android.view.View'])):
            package = 'kotlinx.android.synthetic.main.' + layout + sub
            out = os.path.join(GEN_SYN, *package.split('.'))
            os.makedirs(out, exist_ok=True)
            lines = ['@file:Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")', 'package ' + package, '',
                     'import kotlinx.android.synthetic.SyntheticFinder', 'import com.cylelix.tom5.acquadiparma.R', '']
            for view_id, cls in sorted(ids.items()):
                if not class_available(cls):
                    continue
                for receiver in receivers:
                    lines.append('val %s.`%s` get() = SyntheticFinder.find<%s>(this, R.id.%s)'
                                 % (receiver, view_id, cls, view_id))
            with open(os.path.join(out, 'Synthetic.kt'), 'w') as f:
                f.write('\n'.join(lines) + '\n')


def main():
    os.makedirs(CLASSES, exist_ok=True)
    res_dirs, packages = unpack_aars()
    run_aapt(res_dirs, packages)
    write_synthetic()


if __name__ == '__main__':
    main()
