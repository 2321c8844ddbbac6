#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for.

unpack AAR_FILES OUT CLASSES
    Unzips each AAR of AAR_FILES into OUT/<name>/ and merges its classes.jar and libs/*.jar
    into CLASSES, so that one module jar carries every library class.
resources MAIN AARS GEN OUT
    Packages the app's res/ and manifest with the libraries' res/ through Debian's aapt into
    OUT/resources.ap_, writes the app's R and one R per library package into GEN, and the
    com/android/tools/test_config.properties that Robolectric reads into OUT.
"""
import io
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def unpack(aar_files, out, classes):
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(aar_files)):
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(out, name[:-4])
        if os.path.isdir(dest):
            shutil.rmtree(dest)
        with zipfile.ZipFile(os.path.join(aar_files, name)) as aar:
            aar.extractall(dest)
            jars = [n for n in aar.namelist()
                    if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
            for jar in jars:
                with zipfile.ZipFile(io.BytesIO(aar.read(jar))) as classes_jar:
                    for entry in classes_jar.infolist():
                        if not entry.is_dir() and not entry.filename.startswith('META-INF/versions/'):
                            classes_jar.extract(entry, classes)


def framework_public():
    """The framework's public resources as 'type/name' (aapt v1 knows API 29's)."""
    dump = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'spec resource 0x\w+ android:(\w+/\w+): flags=0x40000000', dump))


def known(reference, public):
    """False for an android: attribute or @android: reference that API 29 lacks."""
    match = re.match(r'\??@?\+?android:(?:(\w+)/)?(\w+)$', reference.strip())
    if not match:
        return True
    return f'{match.group(1) or "attr"}/{match.group(2)}' in public


def rewrite_values(text, public):
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    # Style items and values that name what API 29 lacks
    text = re.sub(r'\s*<item name="(android:\w+)"[^>]*>([^<]*)</item>',
                  lambda m: m.group(0) if known(m.group(1), public) and known(m.group(2), public) else '', text)
    text = re.sub(r'\s*<item name="[\w.:]+"[^>]*>(@android:[^<]*)</item>',
                  lambda m: m.group(0) if known(m.group(1), public) else '', text)

    def styleable(match):
        seen, body = set(), match.group(2)

        def attr(a):
            name = a.group(1)
            if name in seen or (name.startswith('android:') and not known(name, public)):
                return ''
            seen.add(name)
            return f'<attr name="{name}"/>' if name.startswith('android:') else a.group(0)
        body = re.sub(r'\s*<attr\s[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', attr, body, flags=re.S)
        return match.group(1) + body + '</declare-styleable>'
    return re.sub(r'(<declare-styleable[^>]*>)(.*?)</declare-styleable>', styleable, text, flags=re.S)


def rewrite_xml(text, public):
    text = re.sub(r'"@id/', '"@+id/', text)
    return re.sub(r'\s(android:\w+)="([^"]*)"',
                  lambda m: m.group(0) if known(m.group(1), public) and known(m.group(2), public) else '', text)


def library_macros(res):
    """The library's <macro> values by name, which aapt v1 can't read: they are inlined."""
    macros = {}
    for folder in (f for f in os.listdir(res) if f.startswith('values')):
        for file in os.listdir(os.path.join(res, folder)):
            with open(os.path.join(res, folder, file), encoding='utf-8') as f:
                macros.update((name, value.strip()) for name, value in
                              re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', f.read()))
    return macros


def library_res(aars, out, public):
    """Copies each library's res/ where aapt v1 can read it; gives the copies' folders."""
    result = []
    for name in sorted(os.listdir(aars)):
        res = os.path.join(aars, name, 'res')
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        dest = os.path.join(out, 'res', name)
        shutil.rmtree(dest, ignore_errors=True)
        macros = library_macros(res)
        for folder in os.listdir(res):
            version = re.search(r'-v(\d+)$', folder)
            if version and int(version.group(1)) > 29:
                continue
            os.makedirs(os.path.join(dest, folder))
            for file in os.listdir(os.path.join(res, folder)):
                source, target = os.path.join(res, folder, file), os.path.join(dest, folder, file)
                if not file.endswith('.xml'):
                    shutil.copy(source, target)
                    continue
                with open(source, encoding='utf-8') as f:
                    text = f.read()
                while '@macro/' in text:
                    text = re.sub(r'@macro/(\w+)', lambda m: macros[m.group(1)], text)
                text = rewrite_values(text, public) if folder.startswith('values') else rewrite_xml(text, public)
                with open(target, 'w', encoding='utf-8') as f:
                    f.write(text)
        result.append(dest)
    return result


def symbols(path):
    """R.txt lines as {(type, name): (kind, value)}."""
    table = {}
    with open(path) as f:
        for line in f:
            kind, rtype, name, value = line.rstrip('\n').split(' ', 3)
            table[(rtype, name)] = (kind, value)
    return table


def library_r(aar, merged, gen):
    """Writes the R of one library package with the ids of the merged table."""
    own = symbols(os.path.join(aar, 'R.txt'))
    with open(os.path.join(aar, 'AndroidManifest.xml'), encoding='utf-8') as f:
        package = re.search(r'package="([^"]+)"', f.read()).group(1)
    classes = {}
    for (rtype, name), (kind, value) in sorted(own.items()):
        if rtype != 'styleable':
            if (rtype, name) in merged:
                classes.setdefault(rtype, []).append(f'public static int {name} = {merged[(rtype, name)][1]};')
            continue
        if kind != 'int[]':
            continue
        # A styleable's indices follow its attribute ids, which the merged table renumbers.
        ids = [v.strip() for v in value.strip('{ }').split(',') if v.strip()]
        attrs = sorted(((n[len(name) + 1:], int(own[('styleable', n)][1]))
                        for (t, n) in own if t == 'styleable' and n.startswith(name + '_')
                        and own[(t, n)][0] == 'int'), key=lambda a: a[1])
        entries = []
        for attr, index in attrs:
            if attr.startswith('android_'):
                entries.append((int(ids[index], 16), attr))
            elif ('attr', attr) in merged:
                entries.append((int(merged[('attr', attr)][1], 16), attr))
        entries.sort()
        lines = classes.setdefault('styleable', [])
        lines.append(f'public static int[] {name} = {{ {", ".join(hex(i) for i, _ in entries)} }};')
        for index, (_, attr) in enumerate(entries):
            lines.append(f'public static int {name}_{attr} = {index};')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write(f'package {package};\n\npublic final class R {{\n')
        for rtype, lines in classes.items():
            f.write(f'    public static final class {rtype} {{\n')
            f.writelines(f'        {line}\n' for line in lines)
            f.write('    }\n')
        f.write('}\n')


def resources(main, aars, gen, out):
    public = framework_public()
    libraries = library_res(aars, out, public)
    os.makedirs(gen, exist_ok=True)
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', os.path.join(main, 'AndroidManifest.xml'), '-I', FRAMEWORK,
               '-S', os.path.join(main, 'res')]
    for res in libraries:
        command += ['-S', res]
    if os.path.isdir(os.path.join(main, 'assets')):
        command += ['-A', os.path.join(main, 'assets')]
    command += ['-F', os.path.join(out, 'resources.ap_'), '-J', gen, '--output-text-symbols', out]
    subprocess.run(command, check=True)
    merged = symbols(os.path.join(out, 'R.txt'))
    for name in sorted(os.listdir(aars)):
        aar = os.path.join(aars, name)
        if os.path.isfile(os.path.join(aar, 'R.txt')) and os.path.getsize(os.path.join(aar, 'R.txt')):
            library_r(aar, merged, gen)
    config = os.path.join(out, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(main, "AndroidManifest.xml")}\n'
                f'android_resource_apk={os.path.join(out, "resources.ap_")}\n'
                'android_custom_package=com.eldatec.worktimer\n')


if __name__ == '__main__':
    command, args = sys.argv[1], sys.argv[2:]
    if command == 'unpack':
        unpack(*args)
    elif command == 'resources':
        resources(*args)
    else:
        sys.exit('unknown command ' + command)
