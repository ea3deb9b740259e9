import glob, os, re, shutil, subprocess, zipfile
t = 'target'
pk, s = [], []
for a in sorted(glob.glob(t + '/aar/*.aar')):
    d = a[:-4]
    with zipfile.ZipFile(a) as z:
        z.extractall(d)
    jar = os.path.join(d, 'classes.jar')
    if os.path.exists(jar):
        with zipfile.ZipFile(jar) as z:
            z.extractall(t + '/classes')
    if os.path.isdir(os.path.join(d, 'res')):
        out = t + '/aar-res/' + os.path.basename(d)
        subprocess.run(['python3', 'build/munge.py', os.path.join(d, 'res'), out], check=True)
        s += ['-S', out]
        pk.append(re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read()).group(1))
# the project's own packages that have an R of their own, with the same ids as the app's
pk += ['com.example.commonutils', 'com.norvalia', 'com.solritra.dmrcmnmoneytransfer', 'com.solritra.rpamoneytransfer', 'com.torvenor.kyc_ml']
os.makedirs(t + '/generated-sources/r', exist_ok=True)
subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml', '-S', 'src/main/res', *s, '-A', 'src/main/assets',
                '-I', '/usr/share/android-framework-res/framework-res.apk', '-J', t + '/generated-sources/r', '-F', t + '/app.ap_',
                '--extra-packages', ':'.join(pk)], check=True)

for a in glob.glob(t + '/aar-test/*.aar'):
    if not os.path.exists(t + '/aar/' + os.path.basename(a)):
        with zipfile.ZipFile(a) as z:
            z.extract('classes.jar', t + '/aar-test/' + os.path.basename(a)[:-4])
        with zipfile.ZipFile(t + '/aar-test/' + os.path.basename(a)[:-4] + '/classes.jar') as z:
            z.extractall(t + '/test-classes')
# android:lStar is newer than the framework aapt compiles against: the styleable index of the library's own lStar serves
for r in glob.glob(t + '/generated-sources/r/**/R.java', recursive=True):
    src = open(r).read()
    src2 = re.sub(r'(public static (?:final )?int ColorStateListItem_lStar\s*=\s*(\d+);)', r'\1 public static final int ColorStateListItem_android_lStar=\2;', src)
    open(r, 'w').write(src2)
